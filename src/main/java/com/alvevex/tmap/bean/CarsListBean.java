package com.alvevex.tmap.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 我的车辆: the user's cars.
 */
public class CarsListBean implements Serializable {
    private String code;
    private DataDTO data;

    public String getCode() {
        return code;
    }

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO implements Serializable {
        private List<CarsDTO> cars;

        public List<CarsDTO> getCars() {
            return cars;
        }

        public static class CarsDTO implements Serializable {
            private String carId;
            private String brandName;
            private String brandLogo;
            private String carName;
            private String seriesName;
            private String province;
            private String licensePlateNumber;
            private String checkDay;
            private String baoXianDay;
            private int defaultCar;

            public String getCarId() {
                return carId;
            }

            public String getBrandName() {
                return brandName;
            }

            public String getBrandLogo() {
                return brandLogo;
            }

            public String getCarName() {
                return carName;
            }

            public String getSeriesName() {
                return seriesName;
            }

            public String getProvince() {
                return province;
            }

            public String getLicensePlateNumber() {
                return licensePlateNumber;
            }

            public String getCheckDay() {
                return checkDay;
            }

            public String getBaoXianDay() {
                return baoXianDay;
            }

            public int getDefaultCar() {
                return defaultCar;
            }
        }
    }
}
