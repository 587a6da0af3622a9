/*
 * Holds two hard-coded phone directories as lists of RescuePhoneBean: highway rescue lines grouped
 * by province-level region, and insurer service lines. The single shared instance comes from
 * getInstance. Each list is built lazily: getData and getInsureData return the cached list if
 * there is one, and otherwise call initData or initInsureData. Those build a fresh ArrayList,
 * store it in the field and return it. Every caller gets the same list object, so a change one
 * caller makes is seen by the next, and calling an init method directly rebuilds the cached list
 * and replaces it.
 */
package com.alvevex.tmap.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * @des 高速救援号码
 */

public class HighSpeedPhone {

    /**
     * The one shared instance, created on the first getInstance call and reused after that.
     */
    private static HighSpeedPhone mSingleton = null;
    /**
     * Cache for the highway directory. It stays null until initData runs, and that null is how
     * getData decides whether to build the list.
     */
    private List<RescuePhoneBean> list = null;
    /**
     * Cache for the insurer directory. It stays null until initInsureData runs, and getInsureData
     * tests it the same way getData tests list.
     */
    private List<RescuePhoneBean> insureList = null;

    /**
     * Private, so instances come only from getInstance.
     */
    private HighSpeedPhone() {
    }

    /**
     * Creates the instance lazily and returns the same object on every call after the first.
     */
    public static HighSpeedPhone getInstance() {

        // This check takes no lock, so once the instance exists, later calls return it without
        // synchronizing.
        if (mSingleton == null) {
            synchronized (HighSpeedPhone.class) {
                // The second check is needed because two threads can both see null above. The
                // second thread to get the lock then finds the instance the first one made and
                // does not create another.
                if (mSingleton == null) {
                    mSingleton = new HighSpeedPhone();
                }
            }
        }
        return mSingleton;
    }

    /**
     * Builds the highway list from scratch on every call, assigns it to list and returns that same
     * object. Entries are grouped by the first argument, a province-level region. In each group
     * the first entry is the region-wide line, whose third argument is non-empty, and the entries
     * after it are single roads, sections or bridges. Every entry passes 1 as the last argument.
     */
    public List<RescuePhoneBean> initData() {

        // A new list replaces any earlier one. Anything a caller added to or removed from the old
        // list is lost, and callers still holding the old list no longer share the cached one.
        list = new ArrayList<>();

        list.add(new RescuePhoneBean("上海市", "上海高速", "上海市高速", "021-59115999", 1));

        list.add(new RescuePhoneBean("江苏省", "江苏高速", "江苏省高速", "025-96777", 1));

        list.add(new RescuePhoneBean("浙江省", "浙江高速", "浙江省高速", "0571-12122", 1));

        list.add(new RescuePhoneBean("安徽省", "安徽高速", "安徽省高速", "0551-96566", 1));
        // Per-road entries under Anhui, Jiangxi, Hubei, Hunan, Guangdong, Beijing and Tianjin pass
        // an empty third argument, unlike the region-wide entry that heads each group.
        list.add(new RescuePhoneBean("安徽省", "沪渝高速", "", "0553-2289966", 1));
        list.add(new RescuePhoneBean("安徽省", "京台高速铜汤段", "", "0566-5165555", 1));
        list.add(new RescuePhoneBean("安徽省", "京台高速汤屯段", "", "0559-7816789", 1));
        list.add(new RescuePhoneBean("安徽省", "京台高速庐铜段", "", "0565-7858768", 1));
        list.add(new RescuePhoneBean("安徽省", "京台高速黄山至桃林段", "", "0559-7816789", 1));
        list.add(new RescuePhoneBean("安徽省", "沪蓉高速六武安徽段", "", "0564-2415600", 1));
        list.add(new RescuePhoneBean("安徽省", "宁洛高速界阜蚌段", "", "0558-7870822", 1));
        list.add(new RescuePhoneBean("安徽省", "沪陕高速合六叶段", "", "0564-2415999", 1));

        list.add(new RescuePhoneBean("福建省", "福建高速", "福建省高速", "0591-12122", 1));

        list.add(new RescuePhoneBean("江西省", "江西高速", "江西省高速", "0791-96122", 1));
        list.add(new RescuePhoneBean("江西省", "沪昆高速昌樟段", "", "0791-6132110", 1));
        list.add(new RescuePhoneBean("江西省", "沪昆高速温厚段", "", "0791-5545110", 1));
        list.add(new RescuePhoneBean("江西省", "樟吉高速昌泰段", "", "0796-3713110 ", 1));
        list.add(new RescuePhoneBean("江西省", "泰井高速", "", "0796-6651116", 1));
        list.add(new RescuePhoneBean("江西省", "大广高速泰赣段", "", "0796-6222110", 1));
        list.add(new RescuePhoneBean("江西省", "大广高速赣定段", "", "0797-6636110", 1));
        list.add(new RescuePhoneBean("江西省", "福银高速昌九段", "", "0791-3068110", 1));
        list.add(new RescuePhoneBean("江西省", "杭瑞高速九景段", "", "0792-6324110", 1));
        list.add(new RescuePhoneBean("江西省", "沪昆高速梨温段", "", "0794-4332110", 1));
        list.add(new RescuePhoneBean("江西省", "景鹰高速", "", "0798-2868739", 1));
        list.add(new RescuePhoneBean("江西省", "康大高速", "", "0797-8887110", 1));
        list.add(new RescuePhoneBean("江西省", "西外环高速", "", "0791-6132110", 1));
        list.add(new RescuePhoneBean("江西省", "京福高速", "", "0791-6136975", 1));
        list.add(new RescuePhoneBean("江西省", "沪瑞高速", "", "0795-3136021", 1));
        list.add(new RescuePhoneBean("江西省", "景婺黄高速", "", "0791-6137022", 1));

        list.add(new RescuePhoneBean("山东省", "山东高速", "山东省高速", "0531-96669", 1));

        list.add(new RescuePhoneBean("河南省", "河南高速", "河南省高速", "0371-12122", 1));

        list.add(new RescuePhoneBean("湖北省", "湖北高速", "湖北省高速", "027-12122", 1));
        list.add(new RescuePhoneBean("湖北省", "路政总队", "", "027-83466132", 1));
        list.add(new RescuePhoneBean("湖北省", "汉宜高速", "", "027-83452508", 1));
        list.add(new RescuePhoneBean("湖北省", "京珠高速", "", "027-84293247", 1));
        list.add(new RescuePhoneBean("湖北省", "汉十高速", "", "027-83457164", 1));
        list.add(new RescuePhoneBean("湖北省", "沪蓉西高速", "", "0717-5308815", 1));
        list.add(new RescuePhoneBean("湖北省", "随岳中高速", "", "027-83458025", 1));
        list.add(new RescuePhoneBean("湖北省", "武黄高速", "", "027-83453198", 1));
        list.add(new RescuePhoneBean("湖北省", "黄黄高速", "", "0713-7518889", 1));
        list.add(new RescuePhoneBean("湖北省", "襄荆高速", "", "027-83455040", 1));
        list.add(new RescuePhoneBean("湖北省", "武汉绕城高速", "", "027-83455800", 1));
        list.add(new RescuePhoneBean("湖北省", "黄石长江大桥", "", "0714-6520288", 1));
        list.add(new RescuePhoneBean("湖北省", "鄂黄长江大桥", "", "0713-8822453", 1));
        list.add(new RescuePhoneBean("湖北省", "荆州长江大桥", "", "0716-8526318", 1));
        list.add(new RescuePhoneBean("湖北省", "宜昌长江大桥", "", "0717-6530339", 1));

        list.add(new RescuePhoneBean("湖南省", "湖南高速", "湖南省高速", "0731-12122", 1));
        list.add(new RescuePhoneBean("湖南省", "长永高速", "", "0731-4180808", 1));
        list.add(new RescuePhoneBean("湖南省", "潭耒高速", "", "0733-2890400", 1));
        list.add(new RescuePhoneBean("湖南省", "临长高速", "", "0731-6465787", 1));
        list.add(new RescuePhoneBean("湖南省", "长潭高速", "", "0731-5631667", 1));
        list.add(new RescuePhoneBean("湖南省", "耒宜高速", "", "0734-4681081", 1));
        list.add(new RescuePhoneBean("湖南省", "潭邵高速", "", "0732-3282178", 1));
        list.add(new RescuePhoneBean("湖南省", "衡枣高速", "", "0734-8041005", 1));
        list.add(new RescuePhoneBean("湖南省", "长常高速", "", "0731-8115616", 1));
        list.add(new RescuePhoneBean("湖南省", "常张高速", "", "0736-6649432", 1));
        list.add(new RescuePhoneBean("湖南省", "莲易高速", "", "0733-2961795", 1));
        list.add(new RescuePhoneBean("湖南省", "机场路高速", "", "0731-6398406", 1));
        list.add(new RescuePhoneBean("湖南省", "长潭西线高速", "", "0731-8531166", 1));
        list.add(new RescuePhoneBean("湖南省", "绕城高速西北段", "", "0731-6675664", 1));
        list.add(new RescuePhoneBean("湖南省", "绕城高速西南段", "", "0731-8508957", 1));

        list.add(new RescuePhoneBean("广东省", "广东高速", "广东省高速", "020-96998", 1));
        list.add(new RescuePhoneBean("广东省", "广云高速", "", "0766-8555200", 1));
        list.add(new RescuePhoneBean("广东省", "河龙梅河高速", "", "0762--8880011", 1));
        list.add(new RescuePhoneBean("广东省", "汕梅梅龙高速", "", "0753-2489900", 1));
        list.add(new RescuePhoneBean("广东省", "广清高速", "", "020-86868010", 1));
        list.add(new RescuePhoneBean("广东省", "惠州河源高速", "", "0762-3681367", 1));
        list.add(new RescuePhoneBean("广东省", "深圳高速", "", "13926010615", 1));
        list.add(new RescuePhoneBean("广东省", "京珠南高速", "", "0763-4620362", 1));
        list.add(new RescuePhoneBean("广东省", "京珠北高速", "", "0751-5221002", 1));
        list.add(new RescuePhoneBean("广东省", "佛开高速", "", "0750-3502122", 1));
        list.add(new RescuePhoneBean("广东省", "虎门大桥连接线", "", "0769-85509333", 1));
        list.add(new RescuePhoneBean("广东省", "江中高速", "", "0760-2213333", 1));
        list.add(new RescuePhoneBean("广东省", "广珠西高速", "", "0757-26600888", 1));
        // Phone values are stored as free text, exactly as written. Some carry an extension after
        // a second hyphen, as here, and some are mobile numbers with no area code, so code that
        // dials or parses them meets more than one format.
        list.add(new RescuePhoneBean("广东省", "广惠高速", "", "020-83936338-0", 1));
        list.add(new RescuePhoneBean("广东省", "广深高速", "", "0769-85555941", 1));
        list.add(new RescuePhoneBean("广东省", "广州华南快速", "", "020-38765300", 1));

        list.add(new RescuePhoneBean("广西壮族自治区", "广西高速", "广西省高速", "0771-96333", 1));

        list.add(new RescuePhoneBean("海南省", "海南高速", "海南省高速", "0898-66711392", 1));

        list.add(new RescuePhoneBean("北京市", "北京高速", "北京市高速", "010-96011", 1));
        list.add(new RescuePhoneBean("北京市", "华北高速", "", "010-58021111", 1));
        list.add(new RescuePhoneBean("北京市", "京津塘高速", "", "010-58021111", 1));
        list.add(new RescuePhoneBean("北京市", "京沪高速", "", "010-58021111", 1));

        list.add(new RescuePhoneBean("天津市", "天津高速", "天津市高速", "022-960256", 1));
        list.add(new RescuePhoneBean("天津市", "唐津高速", "", "0315-2980646", 1));
        // This value has a space after the area code and an extension at the end, which is another
        // form the phone strings take.
        list.add(new RescuePhoneBean("天津市", "津晋高速", "", "022- 28685588-34306", 1));
        list.add(new RescuePhoneBean("天津市", "京沈高速", "", "022-22518422", 1));
        list.add(new RescuePhoneBean("天津市", "津沧高速", "", "022- 68129105", 1));
        list.add(new RescuePhoneBean("天津市", "京沪高速", "", "022-2370544", 1));
        list.add(new RescuePhoneBean("天津市", "津保高速", "", "022- 29510456", 1));
        list.add(new RescuePhoneBean("天津市", "京津高速", "", "022- 29510456", 1));

        list.add(new RescuePhoneBean("河北省", "河北高速", "河北省高速", "0311-96122", 1));
        // In Hebei, the per-road entries pass a non-empty third argument that joins the province
        // name to the road name, instead of the empty string used by the groups above.
        list.add(new RescuePhoneBean("河北省", "京石高速", "河北省京石高速", "0311-966122", 1));
        list.add(new RescuePhoneBean("河北省", "石太高速", "河北省石太高速", "0311-83980600", 1));
        list.add(new RescuePhoneBean("河北省", "石安高速", "河北省石安高速", "0311-66629120", 1));
        list.add(new RescuePhoneBean("河北省", "京秦高速", "河北省京秦高速", "0335-3958333", 1));
        list.add(new RescuePhoneBean("河北省", "保津高速", "河北省保津高速", "0311-96122", 1));
        list.add(new RescuePhoneBean("河北省", "石黄高速", "河北省石黄高速", "0311-66629700", 1));
        list.add(new RescuePhoneBean("河北省", "宣大高速", "河北省宣大高速", "0313-5983501", 1));
        list.add(new RescuePhoneBean("河北省", "京张高速", "河北省京张高速", "0313-6814195", 1));
        list.add(new RescuePhoneBean("河北省", "青银高速", "河北省青银高速", "0311-85676148", 1));
        list.add(new RescuePhoneBean("河北省", "保沧高速", "河北省保沧高速", "0312-2193710", 1));
        list.add(new RescuePhoneBean("河北省", "沿海高速", "河北省沿海高速", "0335-3956109", 1));
        list.add(new RescuePhoneBean("河北省", "廊涿高速", "河北省廊涿高速", "0316-2910705", 1));

        list.add(new RescuePhoneBean("山西省", "山西高速", "山西省高速", "0351-12122", 1));

        list.add(new RescuePhoneBean("内蒙古", "内蒙古高速", "内蒙古自治区高速", "0471-12122", 1));

        list.add(new RescuePhoneBean("吉林省", "吉林高速", "吉林省高速", "0431-12122", 1));

        list.add(new RescuePhoneBean("辽宁省", "辽宁高速", "辽宁省高速", "024-96199", 1));

        list.add(new RescuePhoneBean("黑龙江省", "黑龙江高速", "黑龙江省高速", "0451-96369", 1));
        // Heilongjiang's per-road entries also pass a non-empty third argument that joins the
        // region name to the road name, written with or without the trailing province character.
        list.add(new RescuePhoneBean("黑龙江省", "哈双高速", "黑龙江哈双高速", "0451-82351238-0", 1));
        list.add(new RescuePhoneBean("黑龙江省", "哈同高速", "黑龙江省哈同高速", "0451-81122588", 1));
        list.add(new RescuePhoneBean("黑龙江省", "哈伊高速", "黑龙江省哈伊高速", "0451-55245501", 1));
        list.add(new RescuePhoneBean("黑龙江省", "哈大高速", "黑龙江哈大高速", "0451-87163666-0", 1));
        list.add(new RescuePhoneBean("黑龙江省", "哈绥高速", "黑龙江哈绥高速", "0451-82910564", 1));

        list.add(new RescuePhoneBean("四川省", "四川高速", "四川省高速", "028-12122", 1));

        list.add(new RescuePhoneBean("贵州省", "贵州高速", "贵州省高速", "0851-96122", 1));

        list.add(new RescuePhoneBean("云南省", "云南高速", "云南省高速", "0871-96122", 1));

        list.add(new RescuePhoneBean("西藏自治区", "西藏高速", "西藏自治区高速", "0891-6838389", 1));

        list.add(new RescuePhoneBean("陕西省", "陕西高速", "陕西省高速", "029-12122", 1));

        list.add(new RescuePhoneBean("甘肃省", "甘肃高速", "甘肃省高速", "0931-96969", 1));

        list.add(new RescuePhoneBean("青海省", "青海高速", "青海省高速", "0971-12122", 1));

        list.add(new RescuePhoneBean("宁夏", "宁夏高速", "宁夏自治区高速", "0951-12328", 1));

        list.add(new RescuePhoneBean("新疆", "新疆高速", "新疆自治区高速", "0991-12122", 1));

        // Returns the field itself, not a copy, so later getData calls hand out this same object.
        return list;
    }

    /**
     * Builds the insurer list the same way initData builds the highway list: a fresh ArrayList,
     * assigned to insureList and returned. It holds ten entries. In each, the first two arguments
     * are the same full insurer name, the third is a shorter name (identical to the full one for
     * some insurers), the fourth is a short service number, and the last is 1.
     */
    public List<RescuePhoneBean> initInsureData() {

        // Replacing the field discards the earlier insurer list. Callers holding it keep the old
        // object, and getInsureData returns this new one from now on.
        insureList = new ArrayList<>();

        insureList.add(new RescuePhoneBean("中国人保保险", "中国人保保险", "人保保险", "95518", 1));
        insureList.add(new RescuePhoneBean("中国平安保险", "中国平安保险", "平安保险", "95511", 1));
        insureList.add(new RescuePhoneBean("中国太平洋保险", "中国太平洋保险", "太平洋保险", "95500", 1));
        insureList.add(new RescuePhoneBean("中国人寿保险", "中国人寿保险", "人寿保险", "95519", 1));

        insureList.add(new RescuePhoneBean("中华联合保险", "中华联合保险", "联合保险", "95585", 1));
        insureList.add(new RescuePhoneBean("中国大地保险", "中国大地保险", "大地保险", "95590", 1));
        insureList.add(new RescuePhoneBean("天安保险", "天安保险", "天安保险", "95505", 1));
        insureList.add(new RescuePhoneBean("阳光保险", "阳光保险", "阳光保险", "95510", 1));
        insureList.add(new RescuePhoneBean("安盛天平财险", "安盛天平财险", "天平财险", "95550", 1));
        insureList.add(new RescuePhoneBean("中国太平人寿保险", "中国太平人寿保险", "太平人寿保险", "95589", 1));

        return insureList;
    }

    /**
     * Returns the cached insurer list once initInsureData has run, and otherwise builds it now.
     * Example: the first call finds insureList null and goes through initInsureData; a second call
     * returns that same list object without rebuilding it.
     */
    public List<RescuePhoneBean> getInsureData() {

        if (insureList != null) {
            return insureList;
        } else {
            return initInsureData();
        }
    }

    /**
     * Lazy accessor for the highway list, following the same pattern as getInsureData.
     */
    public List<RescuePhoneBean> getData() {

        // The test checks only for null, not for contents. If a caller clears the returned list,
        // it stays non-null, and getData keeps returning the empty list instead of rebuilding it.
        if (list != null) {
            return list;
        } else {
            return initData();
        }

    }

}
