// Not an SDK class: the small place list behind the search and location stand-ins (reverse and
// forward geocoding, keyword POI search, suggestions, the city/address of a location fix).
// Coordinates are approximate bd09ll values of public landmarks; the list is made up for this build.
package com.baidu.mapapi.search;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PlaceList {

    /** One entry of the list. */
    public static final class Place {
        public final String uid;
        public final String name;
        public final String address;
        public final String province;
        public final String city;
        public final String district;
        public final LatLng location;

        Place(String uid, String name, String address, String province, String city, String district,
              double lat, double lng) {
            this.uid = uid;
            this.name = name;
            this.address = address;
            this.province = province;
            this.city = city;
            this.district = district;
            this.location = new LatLng(lat, lng);
        }
    }

    // name | address | province | city | district | lat | lng
    private static final String[] ROWS = {
            "西北旺地铁站|海淀区后厂村路与永丰路交叉口|北京市|北京市|海淀区|40.055562|116.275684",
            "软件园广场|海淀区西北旺东路10号院|北京市|北京市|海淀区|40.049520|116.306470",
            "上地创新大厦|海淀区上地十街1号|北京市|北京市|海淀区|40.047416|116.312143",
            "上地华联|海淀区上地南口8号|北京市|北京市|海淀区|40.033520|116.318810",
            "西二旗地铁站|海淀区西二旗大街|北京市|北京市|海淀区|40.059130|116.312690",
            "后厂村公园|海淀区后厂村路|北京市|北京市|海淀区|40.048424|116.313513",
            "中关村广场|海淀区中关村大街|北京市|北京市|海淀区|39.984120|116.316480",
            "北京大学东门|海淀区成府路|北京市|北京市|海淀区|39.997900|116.321200",
            "颐和园|海淀区新建宫门路19号|北京市|北京市|海淀区|40.006220|116.281690",
            "北京西站|丰台区莲花池东路118号|北京市|北京市|丰台区|39.901830|116.328490",
            "北京南站|丰台区永外大街车站路12号|北京市|北京市|丰台区|39.871550|116.385630",
            "天安门广场|东城区东长安街|北京市|北京市|东城区|39.909180|116.404100",
            "王府井步行街|东城区王府井大街|北京市|北京市|东城区|39.920160|116.417800",
            "国贸商城|朝阳区建国门外大街1号|北京市|北京市|朝阳区|39.915060|116.466470",
            "望京SOHO|朝阳区阜通东大街|北京市|北京市|朝阳区|40.003500|116.487500",
            "奥林匹克公园|朝阳区北辰东路15号|北京市|北京市|朝阳区|40.008800|116.402700",
            "首都机场T3航站楼|顺义区首都机场路|北京市|北京市|顺义区|40.057260|116.621350",
            "亦庄荣华中路站|大兴区荣华中路|北京市|北京市|大兴区|39.795360|116.516430",
            "亦庄文化园|大兴区经济技术开发区景园街|北京市|北京市|大兴区|39.800100|116.506700",
            "亦创国际会展中心|大兴区经济技术开发区凉水河一街|北京市|北京市|大兴区|39.789400|116.516300",
            "博大公园|大兴区经济技术开发区博兴路|北京市|北京市|大兴区|39.791800|116.527900",
            "亦庄火车站|通州区经济技术开发区泰河路|北京市|北京市|通州区|39.809900|116.553100",
            "南海子公园|大兴区瀛海镇|北京市|北京市|大兴区|39.765000|116.458300",
            "武汉汉口站|江汉区发展大道|湖北省|武汉市|江汉区|30.625960|114.262080",
            "武汉黄鹤楼|武昌区蛇山西山坡特1号|湖北省|武汉市|武昌区|30.550530|114.309950",
            "武汉经开万达广场|蔡甸区沌阳大道|湖北省|武汉市|蔡甸区|30.506700|114.171200",
            "长沙火车南站|雨花区花侯路|湖南省|长沙市|雨花区|28.153100|113.070900",
            "长沙橘子洲|岳麓区橘子洲头|湖南省|长沙市|岳麓区|28.185700|112.966900",
            "重庆解放碑|渝中区民族路|重庆市|重庆市|渝中区|29.563700|106.583700",
            "重庆北站|渝北区昆仑大道|重庆市|重庆市|渝北区|29.613100|106.557100",
            "广州塔|海珠区阅江西路222号|广东省|广州市|海珠区|23.112100|113.331100",
            "广州南站|番禺区石壁街|广东省|广州市|番禺区|22.994000|113.276200",
            "上海虹桥站|闵行区申贵路|上海市|上海市|闵行区|31.200500|121.327900",
            "上海外滩|黄浦区中山东一路|上海市|上海市|黄浦区|31.246200|121.497500",
            "深圳北站|龙华区致远中路|广东省|深圳市|龙华区|22.615000|114.034500",
            "合肥南站|包河区徽州大道|安徽省|合肥市|包河区|31.804400|117.297700",
    };

    private static List<Place> sPlaces;

    private PlaceList() {
    }

    public static synchronized List<Place> all() {
        if (sPlaces == null) {
            List<Place> list = new ArrayList<>();
            for (int i = 0; i < ROWS.length; i++) {
                String[] f = ROWS[i].split("\\|");
                list.add(new Place(String.format("place%04d", i + 1), f[0], f[1], f[2], f[3], f[4],
                        Double.parseDouble(f[5]), Double.parseDouble(f[6])));
            }
            sPlaces = Collections.unmodifiableList(list);
        }
        return sPlaces;
    }

    /** The place nearest to the point (never null for a non-null point). */
    public static Place nearest(LatLng point) {
        Place best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Place p : all()) {
            double d = DistanceUtil.getDistance(point, p.location);
            if (d >= 0 && d < bestDistance) {
                bestDistance = d;
                best = p;
            }
        }
        return best;
    }

    /** Places within radius metres of the point, nearest first. */
    public static List<Place> within(LatLng point, double radius) {
        List<Place> result = new ArrayList<>();
        for (Place p : all()) {
            if (DistanceUtil.getDistance(point, p.location) <= radius) {
                result.add(p);
            }
        }
        Collections.sort(result, (a, b) -> Double.compare(DistanceUtil.getDistance(point, a.location),
                DistanceUtil.getDistance(point, b.location)));
        return result;
    }

    /** Places whose name or address contains the keyword, in the city when one is given. */
    public static List<Place> search(String city, String keyword) {
        List<Place> result = new ArrayList<>();
        if (keyword == null || keyword.trim().isEmpty()) {
            return result;
        }
        String key = keyword.trim();
        for (Place p : all()) {
            boolean cityOk = city == null || city.isEmpty() || sameCity(city, p.city);
            if (cityOk && (p.name.contains(key) || p.address.contains(key) || p.district.contains(key))) {
                result.add(p);
            }
        }
        return result;
    }

    /** The place as a search answer's PoiInfo (distance not set). */
    public static PoiInfo toPoiInfo(Place p) {
        PoiInfo info = new PoiInfo();
        info.uid = p.uid;
        info.name = p.name;
        info.address = p.address;
        info.province = p.province;
        info.city = p.city;
        info.area = p.district;
        info.streetId = p.uid + "-street";
        info.location = p.location;
        return info;
    }

    /** Full address: province (left out where it is the city itself), city, street address. */
    public static String fullAddress(Place p) {
        return (p.province.equals(p.city) ? "" : p.province) + p.city + p.address;
    }

    /** "北京" and "北京市" name the same city. */
    public static boolean sameCity(String a, String b) {
        return strip(a).equals(strip(b));
    }

    private static String strip(String city) {
        String c = city.trim();
        return c.endsWith("市") ? c.substring(0, c.length() - 1) : c;
    }
}
