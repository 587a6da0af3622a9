/*
 * Stores a logged-in user's profile and bound cars in local DBFlow tables, and reads or removes
 * them again. saveUserInfo replaces any stored user row and its car rows with new ones built from
 * a UserInfo. getUserInfoDao rebuilds a UserInfo and its Car list from the rows matching a tmapId,
 * and deleteBindCarInfo removes only the car rows. Car rows are tied to a user by holding the
 * user's id in the car table's id column. The read and delete methods do nothing while UserPrefs
 * reports no login.
 */
package com.alvevex.tmap.EMdb.db;

import android.util.Log;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.alvevex.tmap.bean.Car;
import com.alvevex.tmap.bean.UserInfo;
import com.alvevex.tmap.utils.UserPrefs;

import java.util.ArrayList;
import java.util.List;

public class UserInfoDao {

    private static final String TAG = UserInfoDao.class.getSimpleName();

    public static void saveUserInfo(UserInfo userInfo) {
        if (userInfo == null) {
            return;
        }
        // The guid is written to preferences before any database work.
        UserPrefs.setGuid(userInfo.getGuid());
        // Stored data is replaced, not updated. The user row and every car row keyed by the same
        // user id are deleted first, so cars missing from the new UserInfo do not linger.
        UserInfoDbBean dbBean = new Select().from(UserInfoDbBean.class).where(UserInfoDbBean_Table.id.eq(userInfo.getId())).querySingle();
        if (dbBean != null) {
            SQLite.delete().from(UserInfoDbBean.class).where(UserInfoDbBean_Table.id.eq(userInfo.getId())).execute();
            SQLite.delete().from(CarDbBean.class).where(CarDbBean_Table.id.eq(userInfo.getId())).execute();
            // Clearing the reference lets the insert branch below run for new users and for
            // previously stored users alike.
            dbBean = null;
        }

        if (dbBean == null) {
            UserInfoDbBean userInfoDbBean = new UserInfoDbBean();
            userInfoDbBean.insertData(userInfo.getId(), userInfo.getAvatar(), userInfo.getTmapId(), userInfo.getNickname(),
                userInfo.getPhoneNumber(), userInfo.getSexId(), userInfo.getSex());
            boolean isSuccess = userInfoDbBean.save();
            Log.e(TAG, "保存数据 UserInfo 成功?" + userInfoDbBean.getTmapId());
            List<Car> cars = userInfo.getCars();
            // Writes one row per car, each with the user's id as its first value so the lookups
            // below can find it. getCars() must not return null here.
            for (int i = 0; i < cars.size(); i++) {
                Car car = cars.get(i);
                CarDbBean carDbBean = new CarDbBean();
                carDbBean.insertData(userInfo.getId(), car.getCarId(), car.getColorId(), car.getColorValue(), car.getColorName(),
                    car.getBrandLogo(), car.getBrandId(), car.getBrandName(), car.getBrandCarId(), car.getCarName(),
                    car.getLicensePlateNumber(), car.getProvince(), car.isPromptLimitTraffic());
                isSuccess = carDbBean.save();
                Log.e(TAG, "保存数据 UserInfo cars 成功?" + isSuccess);
            }

        }
    }

    /**
     * Returns an empty UserInfo when no one is logged in or no row has this tmapId, so callers
     * never get null.
     */
    public static UserInfo getUserInfoDao(String tmapId) {
        UserInfo userInfo = new UserInfo();
        if (!UserPrefs.isLogin()) {
            return userInfo;
        }
        UserInfoDbBean dbBean = new Select().from(UserInfoDbBean.class).where(UserInfoDbBean_Table.tmapId.eq(tmapId)).querySingle();
        if (dbBean != null) {
            int id = dbBean.getId();
            userInfo.setAvatar(dbBean.avatar);
            userInfo.setTmapId(dbBean.tmapId);
            userInfo.setNickname(dbBean.nickname);
            userInfo.setPhoneNumber(dbBean.phoneNumber);
            userInfo.setSexId(dbBean.sexId);
            userInfo.setId(dbBean.id);
            userInfo.setSex(dbBean.sex);

            List<Car> cars = new ArrayList<>();
            // Car rows are found by the user's numeric id, not by tmapId.
            List<CarDbBean> carDbBeen = new Select().from(CarDbBean.class).where(CarDbBean_Table.id.eq(id)).queryList();
            // With no car rows, the result still gets an empty list.
            if ((carDbBeen == null || carDbBeen.size() == 0)) {
                userInfo.setCars(cars);
                return userInfo;
            }

            // Copies every stored car field into a new Car, keeping the order of the query result.
            for (int i = 0; i < carDbBeen.size(); i++) {
                Car car = new Car();
                car.setCarId(carDbBeen.get(i).carId);
                car.setColorId(carDbBeen.get(i).colorId);
                car.setColorValue(carDbBeen.get(i).colorValue);
                car.setColorName(carDbBeen.get(i).colorName);
                car.setBrandLogo(carDbBeen.get(i).brandLogo);
                car.setBrandId(carDbBeen.get(i).brandId);
                car.setBrandName(carDbBeen.get(i).brandName);
                car.setBrandCarId(carDbBeen.get(i).brandCarId);
                car.setCarName(carDbBeen.get(i).carName);
                car.setLicensePlateNumber(carDbBeen.get(i).licensePlateNumber);
                car.setProvince(carDbBeen.get(i).province);
                car.setPromptLimitTraffic(carDbBeen.get(i).isPromptLimitTraffic);
                cars.add(car);

            }
            userInfo.setCars(cars);

        }
        return userInfo;
    }

    /**
     * Removes only the car rows; the user row stays. Nothing happens when no one is logged in or
     * no user row has this tmapId.
     */
    public static void deleteBindCarInfo(String tmapId) {
        if (!UserPrefs.isLogin()) {
            return;
        }
        UserInfoDbBean dbBean = new Select().from(UserInfoDbBean.class).where(UserInfoDbBean_Table.tmapId.eq(tmapId)).querySingle();
        if (dbBean != null) {
            int id = dbBean.getId();

            List<CarDbBean> carDbBeen = new Select().from(CarDbBean.class).where(CarDbBean_Table.id.eq(id)).queryList();
            if ((carDbBeen == null || carDbBeen.size() == 0)) {
                return;
            }

            for (int i = 0; i < carDbBeen.size(); i++) {
                // Each row is deleted through its own model delete, one statement per car.
                carDbBeen.get(i).delete();
            }

        }
    }
}
