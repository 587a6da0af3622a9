package com.alvevex.tmap.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 积分任务: the answer of the task list, with the newcomer, daily and special tasks.
 */
public class TaskNewRBean implements Serializable {
    private String code;
    private DataDTO data;

    public String getCode() {
        return code;
    }

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO implements Serializable {
        private List<NtaskListDTO> ntaskList;
        private List<DayTaskListDTO> dayTaskList;
        private List<SpecialTaskListDTO> specialTaskList;

        public List<NtaskListDTO> getNtaskList() {
            return ntaskList;
        }

        public List<DayTaskListDTO> getDayTaskList() {
            return dayTaskList;
        }

        public List<SpecialTaskListDTO> getSpecialTaskList() {
            return specialTaskList;
        }

        public static class NtaskListDTO implements Serializable {
            private int id;
            private String taskName;
            private String descInfo;
            private int taskStatus;
            private String integral;
            private List<IntegralTaskInfoVoiceBean> integralTaskInfoVoList;

            public int getId() {
                return id;
            }

            public String getTaskName() {
                return taskName;
            }

            public String getDescInfo() {
                return descInfo;
            }

            public int getTaskStatus() {
                return taskStatus;
            }

            public String getIntegral() {
                return integral;
            }

            public List<IntegralTaskInfoVoiceBean> getIntegralTaskInfoVoList() {
                return integralTaskInfoVoList;
            }
        }

        public static class DayTaskListDTO implements Serializable {
            private int id;
            private String taskName;
            private String descInfo;
            private int taskStatus;

            public int getId() {
                return id;
            }

            public String getTaskName() {
                return taskName;
            }

            public String getDescInfo() {
                return descInfo;
            }

            public int getTaskStatus() {
                return taskStatus;
            }
        }

        public static class SpecialTaskListDTO implements Serializable {
            private String taskName;
            private String descInfo;
            private int taskStatus;

            public String getTaskName() {
                return taskName;
            }

            public String getDescInfo() {
                return descInfo;
            }

            public int getTaskStatus() {
                return taskStatus;
            }
        }
    }
}
