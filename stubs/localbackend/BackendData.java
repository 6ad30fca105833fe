// Stand-in for the app's backend: the data file of the local backend replacement (cities,
// stations, operating areas, fleet, bus routes, cancel reasons, announcements, operation images,
// home page content and the version record). LocalBackend loads it once at start.
package localbackend;

final class BackendData {

    private BackendData() {
    }

    static final String JSON = """
{
  "cities": [
    {"id": "1101", "name": "北京市", "center": [116.5080, 39.7960], "pay_status": 1,
     "conf": {"robotaxi": 1, "robobus": 1, "minibus": 0},
     "operating_time": [{"day": ["1","2","3","4","5","6","7"], "time": [{"start_time": "07:00:00", "end_time": "22:00:00"}]}],
     "areas": [{"name": "亦庄运营区", "bounds": [[116.4850,39.7800],[116.5350,39.7800],[116.5350,39.8150],[116.4850,39.8150]]}]},
    {"id": "4403", "name": "深圳市", "center": [113.9430, 22.5400], "pay_status": 2,
     "conf": {"robotaxi": 1, "robobus": 0, "minibus": 0},
     "operating_time": [{"day": ["1","2","3","4","5"], "time": [{"start_time": "08:00:00", "end_time": "20:00:00"}]}],
     "areas": [{"name": "南山运营区", "bounds": [[113.9300,22.5300],[113.9600,22.5300],[113.9600,22.5500],[113.9300,22.5500]]}]}
  ],
  "stations": [
    {"id": "S1001", "city_id": "1101", "name": "荣华中路站", "address": "荣华中路10号", "lat": 39.7950, "lng": 116.5040},
    {"id": "S1002", "city_id": "1101", "name": "亦庄桥站", "address": "亦庄桥东", "lat": 39.8080, "lng": 116.4920},
    {"id": "S1003", "city_id": "1101", "name": "博大路站", "address": "博大路3号", "lat": 39.7880, "lng": 116.5200},
    {"id": "S1004", "city_id": "1101", "name": "科创十街站", "address": "科创十街15号", "lat": 39.7990, "lng": 116.5310},
    {"id": "S1005", "city_id": "1101", "name": "万源街站", "address": "万源街8号", "lat": 39.8120, "lng": 116.5100},
    {"id": "S2001", "city_id": "4403", "name": "科技园站", "address": "科技中一路", "lat": 22.5410, "lng": 113.9450},
    {"id": "S2002", "city_id": "4403", "name": "深大站", "address": "南海大道", "lat": 22.5350, "lng": 113.9350}
  ],
  "fleet": [
    {"plate": "京A0001", "city_id": "1101", "model": "RoboTaxi", "lat": 39.8000, "lng": 116.5000, "qrcode": "car-1101-0001"},
    {"plate": "京A0002", "city_id": "1101", "model": "MKZ", "lat": 39.7900, "lng": 116.5150, "qrcode": "car-1101-0002"},
    {"plate": "京A0003", "city_id": "1101", "model": "HQEV", "lat": 39.8100, "lng": 116.5250, "qrcode": "car-1101-0003"},
    {"plate": "粤B0001", "city_id": "4403", "model": "RoboTaxi", "lat": 22.5400, "lng": 113.9400, "qrcode": "car-4403-0001"}
  ],
  "fare": {"base": 800, "per_km": 250},
  "bus_routes": [
    {"id": "R1", "no": 1, "name": "亦庄1路", "city_id": "1101", "car_name": "RoboBus-01",
     "first": "07:00", "last": "21:00", "interval_min": 20, "min_per_station": 4, "fare": "2.00",
     "stations": [
       {"id": "B101", "name": "地铁亦庄桥站", "lat": 39.8070, "lng": 116.4930},
       {"id": "B102", "name": "荣华中路站", "lat": 39.7955, "lng": 116.5045},
       {"id": "B103", "name": "博大路站", "lat": 39.7885, "lng": 116.5195},
       {"id": "B104", "name": "科创十街站", "lat": 39.7985, "lng": 116.5305}]},
    {"id": "R2", "no": 2, "name": "亦庄2路", "city_id": "1101", "car_name": "RoboBus-02",
     "first": "07:30", "last": "20:30", "interval_min": 30, "min_per_station": 5, "fare": "1.00",
     "stations": [
       {"id": "B201", "name": "万源街站", "lat": 39.8115, "lng": 116.5105},
       {"id": "B202", "name": "荣华中路站", "lat": 39.7955, "lng": 116.5045},
       {"id": "B203", "name": "同济南路站", "lat": 39.7830, "lng": 116.5080}]}
  ],
  "cancel_reasons": [
    {"title": "行程有变", "item": ["计划有变，不需要用车了", "选错了上车站点", "选错了下车站点"]},
    {"title": "等待时间长", "item": ["车辆迟迟未接单", "车辆到达时间太久"]},
    {"title": "其他原因", "item": ["其他"]}
  ],
  "announcements": [
    {"city": "北京", "content": "雨天路滑，自动驾驶车辆将降速行驶，请预留出行时间。", "from": "2000-01-01", "to": "2099-12-31", "state": 0}
  ],
  "operations": [
    {"city": "北京", "name": "新站点上线", "time": "2024-05-01", "desc": "亦庄新增万源街站。", "img_url": "/static/op/station.png", "url": "/mobile/op/station"},
    {"city": "北京", "name": "乘车指南", "time": "2024-04-01", "desc": "扫码上车，系好安全带。", "img_url": "/static/op/guide.png", "url": "/mobile/op/guide"}
  ],
  "homepage": [
    {"city": "北京", "type": "banner", "data": [{"img": "/static/home/banner1.png", "title": "自动驾驶出行", "description": "亦庄全域开放", "url_content": "/mobile/index/road"}]},
    {"city": "北京", "type": "article", "data": [{"img": "/static/home/a1.png", "title": "如何乘坐无人车", "description": "三步完成乘车", "url_content": "/mobile/article/1"}]}
  ],
  "version": {"platform": "android", "version_code": 2, "url": "/static/app/app-2.apk", "size": 52428800, "size_text": "50MB",
              "md5": "d41d8cd98f00b204e9800998ecf8427e", "content": "修复已知问题", "force": 0}
}
""";
}
