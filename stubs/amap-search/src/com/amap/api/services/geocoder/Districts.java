// Stand-in for AMap's search SDK (its server can't be reached here): the district table behind
// GeocodeSearch, with approximate centres of districts of large Chinese cities (GCJ-02/WGS84
// alike at this precision; the two differ by well under a kilometre).
package com.amap.api.services.geocoder;

final class Districts {
    /** A point farther than this from every centre below lies in no known district. */
    static final double MAX_DISTANCE_KM = 30.0;

    private static final double EARTH_RADIUS_KM = 6371.0088;

    /** Name, latitude, longitude; each name is spelled as in the region picker's lists. */
    private static final Object[][] TABLE = {
            // 北京市
            {"东城区", 39.928, 116.416},
            {"西城区", 39.912, 116.366},
            {"朝阳区", 39.948, 116.486},
            {"海淀区", 39.960, 116.298},
            {"丰台区", 39.858, 116.287},
            {"石景山区", 39.906, 116.223},
            {"通州区", 39.909, 116.657},
            {"大兴区", 39.727, 116.341},
            // 天津市
            {"和平区", 39.117, 117.195},
            {"南开区", 39.138, 117.150},
            // 上海市
            {"黄浦区", 31.231, 121.485},
            {"浦东新区", 31.221, 121.544},
            {"徐汇区", 31.188, 121.437},
            {"静安区", 31.229, 121.448},
            {"长宁区", 31.220, 121.424},
            {"虹口区", 31.265, 121.505},
            {"杨浦区", 31.260, 121.526},
            {"闵行区", 31.113, 121.382},
            {"宝山区", 31.405, 121.489},
            // 广州市
            {"越秀区", 23.129, 113.267},
            {"天河区", 23.125, 113.361},
            {"海珠区", 23.084, 113.318},
            {"白云区", 23.158, 113.273},
            {"番禺区", 22.938, 113.384},
            // 深圳市
            {"福田区", 22.541, 114.055},
            {"罗湖区", 22.548, 114.131},
            {"宝安区", 22.555, 113.884},
            {"龙岗区", 22.721, 114.247},
            // 重庆市
            {"渝中区", 29.557, 106.569},
            {"沙坪坝区", 29.541, 106.457},
            {"南岸区", 29.523, 106.563},
            {"九龙坡区", 29.502, 106.511},
            {"渝北区", 29.718, 106.631},
            // 成都市
            {"锦江区", 30.657, 104.083},
            {"青羊区", 30.674, 104.062},
            {"武侯区", 30.642, 104.043},
            {"成华区", 30.660, 104.102},
            {"金牛区", 30.692, 104.052},
            // 杭州市
            {"上城区", 30.242, 120.169},
            {"西湖区", 30.260, 120.130},
            {"拱墅区", 30.320, 120.142},
            {"滨江区", 30.208, 120.212},
            {"萧山区", 30.184, 120.264},
            // 武汉市
            {"江岸区", 30.600, 114.309},
            {"江汉区", 30.601, 114.270},
            {"武昌区", 30.554, 114.316},
            {"洪山区", 30.500, 114.344},
            {"汉阳区", 30.555, 114.218},
            // 西安市
            {"碑林区", 34.257, 108.934},
            {"莲湖区", 34.265, 108.944},
            {"雁塔区", 34.223, 108.949},
            {"未央区", 34.293, 108.947},
            {"灞桥区", 34.273, 109.064},
            // 南京市
            {"玄武区", 32.049, 118.798},
            {"秦淮区", 32.039, 118.795},
            {"鼓楼区", 32.066, 118.770},
            {"建邺区", 32.004, 118.732},
            {"江宁区", 31.953, 118.840},
    };

    private Districts() {
    }

    /** The name of the district whose centre is nearest, or "" if none is within MAX_DISTANCE_KM. */
    static String nearest(double latitude, double longitude) {
        String best = "";
        double bestKm = MAX_DISTANCE_KM;
        for (Object[] row : TABLE) {
            double km = distanceKm(latitude, longitude, (Double) row[1], (Double) row[2]);
            if (km <= bestKm) {
                bestKm = km;
                best = (String) row[0];
            }
        }
        return best;
    }

    /** Great-circle distance by the haversine formula. */
    static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        double p1 = Math.toRadians(lat1);
        double p2 = Math.toRadians(lat2);
        double dp = p2 - p1;
        double dl = Math.toRadians(lon2 - lon1);
        double h = Math.sin(dp / 2) * Math.sin(dp / 2)
                + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * EARTH_RADIUS_KM * Math.asin(Math.min(1.0, Math.sqrt(h)));
    }
}
