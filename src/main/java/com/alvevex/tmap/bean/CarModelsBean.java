package com.alvevex.tmap.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 车型: the models of a car series, by year.
 */
public class CarModelsBean implements Serializable {
    private List<DataDTO> data;

    public List<DataDTO> getData() {
        return data;
    }

    public static class DataDTO implements Serializable {
        private String yearStr;
        private List<ModelVoListDTO> modelVoList;

        public String getYearStr() {
            return yearStr;
        }

        public List<ModelVoListDTO> getModelVoList() {
            return modelVoList;
        }

        public static class ModelVoListDTO implements Serializable {
            private int id;
            private String name;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }
}
