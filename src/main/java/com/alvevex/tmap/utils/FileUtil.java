/*
 * Reads files and assets into strings or bytes, copies assets into app-private storage, and builds
 * nearby gas-station and car-wash lists for display. The two load methods parse a JSON asset once
 * into a static cache and sort each entry's prices in place. They keep entries within 3000 of the
 * position held in TalkieLocationManager, wrap them as YouhuiBean and sort them by distance.
 * Results go into static lists that each call clears and refills, so a list returned earlier
 * changes on the next load. Most errors are printed and swallowed rather than thrown.
 */
package com.alvevex.tmap.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.amap.api.maps.model.LatLng;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.bean.CarWastBean;
import com.alvevex.tmap.bean.GasStationBean;
import com.alvevex.tmap.bean.YouhuiBean;
import com.alvevex.tmap.netutils.JsonUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FileUtil {

    public static String readTextFile(String absolutePath) throws IOException {
        File file = new File(absolutePath);
        if (!file.exists()) {
            throw new FileNotFoundException(absolutePath);
        }
        // Files over 1 GiB (1,073,741,824 bytes) are rejected, which keeps the length cast to int
        // below within range for the StringBuilder capacity.
        if (file.length() > 1024 * 1024 * 1024) {
            throw new IOException("File is too large");
        }
        StringBuilder sb = new StringBuilder((int) (file.length()));
        // 创建字节输入流
        FileInputStream fis = new FileInputStream(absolutePath);
        // No charset is given, so bytes are decoded with the platform default charset; closing fis
        // below releases the file.
        InputStreamReader reader = new InputStreamReader(fis);
        // 创建一个长度为10240的Buffer
        char[] bbuf = new char[1024 * 10];
        // 用于保存实际读取的字节数
        int hasRead = 0;
        while ((hasRead = reader.read(bbuf)) > 0) {
            sb.append(bbuf, 0, hasRead);
        }
        fis.close();
        return sb.toString();
    }

    /**
     * 根据文件路径读取 byte[] 数组
     */
    public static byte[] readBytesFromPath(String filePath) throws IOException {
        File file = new File(filePath);
        if (!file.exists()) {
            throw new FileNotFoundException(filePath);
        }
        // Presized to the file length so the buffer rarely grows; a missing file throws
        // FileNotFoundException before anything is opened.
        ByteArrayOutputStream bos = new ByteArrayOutputStream((int) file.length());
        BufferedInputStream in = null;
        try {
            in = new BufferedInputStream(new FileInputStream(file));
            short bufSize = 1024;
            byte[] buffer = new byte[bufSize];
            int len1;
            while (-1 != (len1 = in.read(buffer, 0, bufSize))) {
                bos.write(buffer, 0, len1);
            }
            return bos.toByteArray();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            bos.close();
        }
    }

    public static File getPicFile(Context context) {
        // Only builds the path pic.jpg in the app's internal files directory; the file is neither
        // created nor checked.
        return new File(context.getFilesDir(), "pic.jpg");
    }

    /**
     * Returns null instead of throwing when the file is missing or a read fails, so callers must
     * check for null.
     */
    public static byte[] readFileBytes(File file) {
        try {
            FileInputStream fis = new FileInputStream(file);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int length;
            while ((length = fis.read(buffer)) != -1) {
                baos.write(buffer, 0, length);
            }
            fis.close();
            baos.close();
            return baos.toByteArray();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;

    }

    /**
     * Shared result lists: each load clears and refills the same instance rather than replacing
     * it, so every caller holding an earlier result sees its contents change.
     */
    public static List<YouhuiBean> gasStationResults;
    public static List<YouhuiBean> carWashResults;


    /**
     * Parsed once from the sz_zh_jyz.json asset and kept for later calls; the price lists inside
     * are re-sorted in place on every load.
     */
    public static List<GasStationBean> gasStations;
    public static List<YouhuiBean> loadGasStations() {
        if (gasStationResults == null) {
            gasStationResults = new ArrayList<>();
        } else {
            gasStationResults.clear();
        }
        try {
            if (gasStations == null) {
                // If the asset cannot be opened or parsed, the outer catch ends the load with an
                // empty result, and gasStations stays null so the next call tries again.
                gasStations = JsonUtils.fromJsonList(cn.qqtheme.framework.util.ConvertUtils.toString(TMapApplication.getAppContext()
                                .getAssets().open("sz_zh_jyz.json")),
                        GasStationBean.class);
            }

            for (GasStationBean stationBean : gasStations) {
                if (stationBean.getPrices() != null) {
                    // Sorts ascending by priceYfq, so get(0) below is the cheapest entry; a
                    // non-numeric price throws here and stops the whole load through the outer
                    // catch, leaving stations added so far in the list unsorted.
                    Collections.sort(stationBean.getPrices(), FileUtil::comparePriceYfq);
                }
                // Measured from the static TalkieLocationManager position to the station's stored
                // coordinates, which are used without conversion; stations whose result exceeds
                // 3000 are dropped.
                int distance = VoiceUtils.calculateDistance(new LatLng(TalkieLocationManager.latitude, TalkieLocationManager.longitude)
                        , new LatLng(stationBean.getLat(), stationBean.getLng()));
                if (distance <= 3000) {
                    // Stations with no price entries are skipped even when they are near.
                    if (stationBean.getPrices()!=null&&stationBean.getPrices().size()>0){
                        YouhuiBean result = new YouhuiBean();
                        result.setName(stationBean.getName());
                        result.setAddress(stationBean.getAddress());
                        result.setType(1);
                        result.setDistance(distance);// 计算距离
                        result.setPhone("");// 设置电话
                        result.setImg(stationBean.getLogo_small());
                        result.setLat(stationBean.getLat());
                        result.setLng(stationBean.getLng());
                        // Uses the first price after sorting; since empty prices count as 0, an
                        // empty entry sorts first and yields text with an empty price.
                        result.setTips(stationBean.getName() + ",最低" + stationBean.getPrices().get(0).getPriceYfq() + "元");
                        result.setZhe("最低¥" + stationBean.getPrices().get(0).getPriceYfq() + "/L");
                        result.setTypeStr1("汽车服务");
                        result.setTypeStr2("加油站");
                        result.setGasStationBean(stationBean);
                        gasStationResults.add(result);
                    }

                }
            }
            // Nearest first; reached only if no station threw above.
            Collections.sort(gasStationResults, FileUtil::compareByDistance);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("FileUtil", "getJyz==" + gasStationResults.size());
        // gasStationResults is non-null by this point, so this returns the shared list itself.
        return gasStationResults != null ? gasStationResults : new ArrayList<>();
    }

    /**
     * 按价格排序，空价格按 0 处理
     *
     * @param prices1 info
     * @param prices2 info1
     * @return compareTo
     */
    private static int comparePriceYfq(GasStationBean.SxPriceInfo prices1, GasStationBean.SxPriceInfo prices2) {
        // Empty strings count as 0 before parsing. Example: "" against "7.35" compares 0.0 with
        // 7.35 and returns -1, so the empty price sorts ahead.
        String priceYfq1 = "0";
        if (!prices1.getPriceYfq().equals("")) {
            priceYfq1 = prices1.getPriceYfq();
        }
        String priceYfq2 = "0";
        if (!prices2.getPriceYfq().equals("")) {
            priceYfq2 = prices2.getPriceYfq();
        }
        return new Double(priceYfq1).compareTo(new Double(priceYfq2));
    }

    /**
     * 按距离排序
     *
     * @param lhs o1
     * @param rhs o2
     * @return compareTo
     */
    private static int compareByDistance(YouhuiBean lhs, YouhuiBean rhs) {
        // Every listed entry has a distance of at most 3000, and plain int subtraction gives the
        // order; e.g. 1200 - 2500 = -1300 puts the 1200 entry first.
        return lhs.getDistance() - rhs.getDistance();
    }

    /**
     * Cached like gasStations, from the sz_zh_xc.json asset; a parse failure leaves it null, so
     * the next call retries.
     */
    private static List<CarWastBean> carWashShops;
    /**
     * 从 assets 的 json 中读取洗车信息
     *
     * @return 洗车信息集合
     */
    public static List<YouhuiBean> loadCarWashes() {
        if (carWashResults == null) {
            carWashResults = new ArrayList<>();
        } else {
            carWashResults.clear();
        }
        try {
            if (carWashShops==null){
                carWashShops = JsonUtils.fromJsonList(cn.qqtheme.framework.util.ConvertUtils.toString(TMapApplication
                        .getAppContext().getAssets().open("sz_zh_xc.json")), CarWastBean.class);
            }

            for (CarWastBean carWash : carWashShops) {
                // Any exception from this shop's sort, conversion or pricing is caught per shop,
                // unlike loadGasStations, where one failure ends the whole loop.
                try {
                    if (carWash.getServiceList() != null) {
                        // Orders services by finalPrice ascending with empty as 0, so get(0) below
                        // holds the lowest final price.
                        Collections.sort(carWash.getServiceList(), (o1, o2) -> {
                            String finalPrice1 = "0";
                            if (!o1.getFinalPrice().equals("")) {
                                finalPrice1 = o1.getFinalPrice();
                            }
                            String finalPrice2 = "0";
                            if (!o2.getFinalPrice().equals("")) {
                                finalPrice2 = o2.getFinalPrice();
                            }
                            return new Double(finalPrice1).compareTo(new Double(finalPrice2));
                        });
                    }

                    // Shop coordinates go through MapUtils2.bd09ToGcj02 before measuring, and the
                    // converted point, not the stored one, is saved on the result.
                    LatLng latLng = MapUtils2.bd09ToGcj02(new LatLng(carWash.getLatitude(), carWash.getLongitude()));
                    int distance = VoiceUtils.calculateDistance(new LatLng(TalkieLocationManager.latitude, TalkieLocationManager.longitude)
                            , new LatLng(latLng.latitude, latLng.longitude));
                    if (distance <= 3000) {
                        YouhuiBean result = new YouhuiBean();
                        result.setName(carWash.getShopName());
                        result.setAddress(carWash.getAddress());
                        result.setDistance(distance);
                        result.setType(2);
                        result.setPhone(carWash.getTelephone());
                        result.setImg(carWash.getDoorPhotoUrl());
                        result.setLat(latLng.latitude);
                        result.setLng(latLng.longitude);
                        // A null or empty service list, or a price that BigDecimal cannot parse,
                        // throws here. The catch around this shop then skips it, and the other shops
                        // are still listed and sorted.
                        BigDecimal b1 = new BigDecimal(carWash.getServiceList().get(0).getPrice());
                        BigDecimal b2 = new BigDecimal(carWash.getServiceList().get(0).getFinalPrice());
                        if (b2.doubleValue() < b1.doubleValue()) {
                            // 折扣的百分百
                            b2.divide(b1, 1, 1);
                            // 设置折扣
                            result.setZhe("洗车" + carWash.getServiceList().get(0).getFinalPrice() + "元");
                            result.setTips(carWash.getShopName() + ",洗车" + carWash.getServiceList().get(0).getFinalPrice() + "元");
                        } else {
                            result.setZhe("洗车" + carWash.getServiceList().get(0).getFinalPrice() + "元");
                            result.setTips(carWash.getShopName() + ",洗车" + carWash.getServiceList().get(0).getFinalPrice() + "元");
                        }
                        result.setTypeStr1("汽车服务");
                        result.setTypeStr2("汽车养护");
                        result.setCarWastBean(carWash);
                        carWashResults.add(result);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Runs after the loop even when some shops were skipped, since their errors were
            // caught inside.
            Collections.sort(carWashResults, FileUtil::compareDistance);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("FileUtil", "getXc==" + carWashResults.size());
        return carWashResults != null ? carWashResults : new ArrayList<>();
    }

    /**
     * 按距离排序
     *
     * @param lhs o1
     * @param rhs o2
     * @return compareTo
     */
    private static int compareDistance(YouhuiBean lhs, YouhuiBean rhs) {
        return lhs.getDistance() - rhs.getDistance();
    }

    /**
     * The asset path is dir + fileName joined with no separator, so dir must end with one, e.g.
     * "db/" + "a.json" opens db/a.json. The copy is written under fileName alone in the app's
     * private files directory, replacing any existing file. Errors are printed, and a partly
     * written file can remain.
     */
    public static void copyAssetToFile(String dir, String fileName) {
        AssetManager assetManager = TMapApplication.getAppContext().getAssets();
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            inputStream = assetManager.open(dir + fileName);
            fileOutputStream = TMapApplication.getAppContext().openFileOutput(fileName, Context.MODE_PRIVATE);
            int length = -1;
            byte[] buffer = new byte[1024];
            while ((length = inputStream.read(buffer)) != -1) {
                fileOutputStream.write(buffer, 0, length);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Each stream is closed in its own try, so a failure closing the input still lets the
            // output close.
            if (inputStream != null) try {
                inputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (fileOutputStream != null) try {
                fileOutputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static boolean fileExists(String name) {
        try {
            // Checks the same internal files directory that copyAssetToFile writes to, so
            // fileExists(fileName) tells whether that copy already exists; any exception reports
            // false.
            String dir = TMapApplication.getAppContext().getFilesDir().getAbsolutePath() + "/" + name;
            File file = new File(dir);
            if (file.exists()) {
                Log.e("FileUtil", "file==文件存在=" + file.getAbsolutePath());
                return true;
            } else {
                Log.e("FileUtil", "file==文件不存在=");
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }
}
