/*
 * Stateless static helpers for an AMap-based map screen. They read trimmed input and build small
 * HTML fragments (font color, line breaks, non-breaking spaces) that toHtml turns into a Spanned.
 * They also render distances and durations with Chinese units, and describeBusSummary and
 * describeBusSteps turn a BusPath into one-line labels through formatDuration, formatDistance and
 * removeParentheses. The rest converts between the two AMap point classes and between BD-09 and
 * GCJ-02 coordinates, and computes bearings and east/west tests.
 */
package com.alvevex.tmap.utils;

import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.widget.EditText;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.RouteBusLineItem;
import com.amap.api.services.route.RouteRailwayItem;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MapUtils2 {
	public static final String COLOR_BLACK = "#000000";
	public static final String COLOR_GRAY = "#808080";
	
	public static String getTrimmedText(EditText editText) {
		// A null widget, null text and whitespace-only text all give "" rather than null, so
		// callers can test the result with isEmpty.
		if (editText == null || editText.getText() == null || editText.getText().toString().trim().equals("")) return "";
		String trimed = editText.getText().toString().trim();
		return trimed;
	}
	
	/**
	 * 无论是否存在\r\n都toHtml
	 */
	public static Spanned toHtml(String source) {
		if (source == null) return null;
		// Only \n is replaced, so a \r\n pair keeps its \r. A null source returns null instead of
		// an empty Spanned.
		Spanned strHtml = Html.fromHtml(source.replace("\n", "<br />"));
		return strHtml;
	}

	public static String wrapFontColor(String text, String color) {
		// Neither the color nor the text is quoted or escaped: wrapFontColor("3站", COLOR_GRAY)
		// gives <font color=#808080>3站</font>, ready for toHtml.
		StringBuffer sb = new StringBuffer("<font color=");
		sb.append(color).append(">")
			.append(text).append("</font>");
		return sb.toString();
	}

	public static String getLineBreak() {
		return "<br />";
	}

	/**
	 * Uses &nbsp; because plain spaces collapse in HTML. A count of zero or less gives "".
	 */
	public static String makeSpaces(int count) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < count; i++) {
			sb.append("&nbsp;");
		}
		return sb.toString();
	}

	/**
	 * 公里千米
	 */
	public static String formatDistance(int distance) {
		// The thresholds are strict. 12345 gives "12公里" by integer division, 1500 gives "1.5公里",
		// and exactly 10000 falls to the next branch as "10.0公里".
		if (distance > 10000) {
			return distance / 1000 + "公里";
		}
		if (distance > 1000) {
			DecimalFormat decimalFormat = new DecimalFormat("##0.0");// 保留一位小数
			return decimalFormat.format(distance / 1000f) + "公里";
		}
		if (distance > 100) {
			// Rounds down to a multiple of 50, so 345 gives 300米. Exactly 100 skips this branch
			// and gives 100米 below.
			int roundedDistance = distance / 50 * 50;
			return (roundedDistance) + "米";
		}
		int roundedDistance = distance / 10 * 10;
		// Values below 10 would round to 0 and are shown as 10米, and so is 0 itself. Negatives
		// keep their sign, so -37 gives -30米.
		return roundedDistance == 0 ? 10 + "米" : roundedDistance + "米";
	}
	
	public static boolean isBlank(String str) {
		return (str == null || str.trim().length() == 0);
	}

	/**
	 * Scale factor for the sine and cosine perturbations in the coordinate conversions below. PI
	 * is used only by calculateBearingAlt.
	 */
	public static final double X_PI = 52.35987755982988;
	private static final double PI = 3.141592653589793;

	public static LatLonPoint toLatLonPoint(LatLng latLng) {
		return new LatLonPoint(latLng.latitude, latLng.longitude);
	}
	
	public static LatLng toLatLng(LatLonPoint latLonPoint) {
		return new LatLng(latLonPoint.getLatitude(), (latLonPoint.getLongitude()));
	}

	public static ArrayList<LatLng> toLatLngList(List<LatLonPoint> latLonPoints) {
		ArrayList<LatLng> result = new ArrayList<LatLng>();
		// Order is kept. A null list throws NullPointerException in the loop.
		for (LatLonPoint p : latLonPoints) {
			result.add(toLatLng(p));
		}
		return result;
	}

	/**
	 * millis format "yyyy-MM-dd HH:mm:ss"
	 */
	public static String formatTime(long millis) {
		// A fresh formatter on each call means no SimpleDateFormat is shared between callers. The
		// output follows the default time zone and locale.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String date = simpleDateFormat.format(new Date(millis));
		return date;
	}

	public static String formatDuration(int duration) {
		// More than an hour gives hours plus leftover whole minutes, and seconds are dropped: 3725
		// gives 1小时2分钟. Exactly 3600 goes to the next branch as 60分钟.
		if (duration > 60 * 60) {
			return duration / 3600
					+ "小时" 
					+ duration % 3600 / 60
					+ "分钟";
		}
		if (duration >= 60 * 1) {
			int roundedDuration = duration / 60;
			return roundedDuration + "分钟" ;
		}
		// Anything under a minute, including zero and negatives, is shown as raw seconds, e.g.
		// 59秒.
		return duration + "秒";
	}

	public static String describeBusSteps(BusPath busPath) {
		if (busPath == null) return "";
		List<BusStep> busSteps = busPath.getSteps();
		if (busSteps == null) return "";
		StringBuffer result = new StringBuffer();
		// Each step adds its bus line names joined by " / ", then its railway trip, and each piece
		// is followed by " > ", e.g. "1路 / 2路 > 3路". A step with neither adds nothing.
		for (BusStep step : busSteps) {
			StringBuffer description = new StringBuffer();
			if (step.getBusLines().size() > 0) {
				for (RouteBusLineItem busLineItem : step.getBusLines()) {
					if (busLineItem == null) continue;
					description.append(MapUtils2.removeParentheses(busLineItem.getBusLineName())).append(" / ");
				}
				if (description.length() > 0) {
					// Cuts the trailing " / " (three characters) before adding the step separator.
					// Nothing is added when every line item was null.
					result.append(description.substring(0, description.length() - 3)).append(" > ");
				}
			}
			if (step.getRailway() != null) {
				RouteRailwayItem item = step.getRailway();
				result.append(item.getTrip() + "(" + item.getDeparturestop().getName() + " - " + item.getArrivalstop().getName() + ")");
				result.append(" > ");
			}
		}
		// Cuts the final " > ". With no contributing steps the result is "".
		return result.length() == 0 ? "" : result.substring(0, result.length() - 3);
	}

	public static String describeBusSummary(BusPath busPath) {
		if (busPath == null) return "";
		StringBuffer description = new StringBuffer();
		// Duration and distances are cast to int, which drops fractions. For 3725 s, 12345 m and
		// 345 m of walking the result is 1小时2分钟 | 12公里 | 步行300米.
		description.append(MapUtils2.formatDuration((int) busPath.getDuration()))
			.append(" | ").append(MapUtils2.formatDistance((int) busPath.getDistance()))
			.append(" | 步行").append(MapUtils2.formatDistance((int) busPath.getWalkDistance()));
		return String.valueOf(description);
	}

	public static String removeParentheses(String input) {
		if (input == null) return "";
		// The reluctant match removes each ASCII (…) group up to its first closing bracket, so
		// "1路(火车站)" gives "1路". Full-width brackets are left in place.
		String result = input.replaceAll("\\(.*?\\)", "");
		return result;
    }


	/**
	 * BD-09 坐标转 GCJ-02 坐标，算法为：
	 * x = BD_lon - 0.0065; 
	 * y = BD_lat - 0.006; 
	 * z = sqrt(x * x + y * y) - 0.00002 * sin(y * x_pi); 
	 * theta = atan2(y, x) - 0.000003 * cos(x * x_pi); 
	 */
	public static LatLng bd09ToGcj02(LatLng bdLatlng) {
		

		// Applies the formula above: shift by the fixed offsets, perturb the radius and the angle,
		// then rebuild x as longitude and y as latitude.
		double bdLat = bdLatlng.latitude;
		double bdLon = bdLatlng.longitude;

		double x = bdLon - 0.0065, y = bdLat - 0.006;
		double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
		double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
		double gg_lng = z * Math.cos(theta);
		double gg_lat = z * Math.sin(theta);

		return new LatLng(gg_lat, gg_lng);
	}
	
	public static LatLng gcj02ToBd09(double longitude, double latitude) {
		double lng = longitude, lat = latitude;
		// Mirrors bd09ToGcj02 with the perturbation signs flipped, and the offsets are added after
		// the point is rebuilt. Longitude is the first argument.
		double z = Math.sqrt(lng * lng + lat * lat) + 0.00002 * Math.sin(lat * X_PI);

		double theta = Math.atan2(lat, lng) + 0.000003 * Math.cos(lng * X_PI);

		double bd_lng = z * Math.cos(theta) + 0.0065;

		double bd_lat = z * Math.sin(theta) + 0.006;

		return new LatLng(bd_lat, bd_lng);
	}
	
	// 参数按纬度、经度顺序传入
	public static LatLng gcj02ToBd09Swapped(double bdLat, double bdLon) {

		// Latitude comes first here, and sin and cos are swapped together with the output
		// variables. The result equals gcj02ToBd09 with the two arguments exchanged.
		double x = bdLon, y = bdLat;
		double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * X_PI);
		double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * X_PI);
		double gg_lng = z * Math.sin(theta);
		double gg_lat = z * Math.cos(theta);

		return new LatLng(gg_lng + 0.006, gg_lat + 0.0065);
	}

	/**
	 * The angle is atan2(Δlon, Δlat), so the result is true exactly when targetLongitude −
	 * startLongitude is zero or positive, and latitude never changes it. For example, start
	 * (30,120) and target (31,119) give false. The direction argument only appears in the
	 * error-level log written on each call.
	 */
	public static boolean isAheadOfTarget(double startLatitude, double startLongitude, double targetLatitude, double targetLongitude, String direction) {
		// 计算从起点到目标点的方位角
		double angle = Math.atan2(targetLongitude - startLongitude, targetLatitude - startLatitude);

		// 判断目标点是否在正前方
		Log.e("amaputil", "是否在正前方==angle=" + angle + " targetLatitude=" + targetLatitude + " targetLongitude=" + targetLongitude + " 方向=" + direction);
		return angle >= 0;
	}

	/**
	 * Returns the initial great-circle bearing from point 1 to point 2 in degrees, clockwise from
	 * north. Going from latitude 0, longitude 0 to latitude 0, longitude 1 gives 90.
	 */
	public static double calculateBearing(double loc1Latitude, double loc1Longitude, double loc2Latitude, double loc2Longitude) {
		//将经纬度由角度转为弧度
		double lat1 = Math.toRadians(loc1Latitude);
		double lng1 = Math.toRadians(loc1Longitude);
		double lat2 = Math.toRadians(loc2Latitude);
		double lng2 = Math.toRadians(loc2Longitude);

		double dLon = lng2 - lng1;
		double y = Math.sin(dLon) * Math.cos(lat2);
		double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLon);
		double brng = Math.atan2(y, x);
		brng = Math.toDegrees(brng);
		// atan2 gives −180 to 180. Adding 360 and taking the remainder maps −90 to 270 and keeps
		// 90 as 90.
		brng = (brng + 360) % 360;
		return brng;
	}

	/**
	 * Uses the same formula as calculateBearing, but the inputs reach sin and cos unconverted and
	 * so are read as radians. Only the result is turned into degrees and normalized.
	 */
	public static double calculateBearingAlt(double latitude1, double longitude1, double latitude2, double longitude2) {
		double lat1 = latitude1;
		double lon1 = longitude1;
		double lat2 = latitude2;
		double lon2 = longitude2;

		double dLon = lon2 - lon1;

		double y = Math.sin(dLon) * Math.cos(lat2);
		double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLon);

		double bearing = Math.atan2(y, x);

		// 将弧度转换为角度
		bearing = bearing * 180.0 / PI;

		// 标准化为0-360度范围
		bearing = (bearing + 360) % 360;

		return bearing;
	}
	/**
	 * 判断经纬度1是否在经纬度2的西方
	 */
	public static boolean isWestOf(LatLng latlng1, LatLng latlng2) {
		// 判断经度2是否大于经度1，表示经纬度2在东侧
		return latlng1.longitude < latlng2.longitude;
	}
}
