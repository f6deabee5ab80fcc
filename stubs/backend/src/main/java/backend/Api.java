/*
 * Builds a table from method name to an Endpoint that records whether the method is POST, which
 * status shape its bean uses, and its handler; endpoints() fills that table group by group, then
 * turns off the token check for SendSMS and the device check for MemberLogin, OldMemberAdd,
 * SendSMS and SendSMSUser. Each call goes through run, which holds the Store's lock. It rejects a
 * request whose strVerify does not equal the decrypted strVerifyPass. It also rejects a request
 * whose card's member has a saved IMEI (set by MemberLogin) that differs from the request's.
 * Otherwise it lets the handler read and change the shared Store.
 */
package backend;

import backend.Store.Coupon;
import backend.Store.Line;
import backend.Store.Member;
import backend.Store.Order;
import backend.Store.Rec;
import backend.Store.RedEnv;
import backend.Store.Ticket;
import backend.TudaliBackend.Fail;
import backend.TudaliBackend.Req;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.ToIntFunction;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

import static backend.Store.DAY;
import static backend.Store.dbl;
import static backend.Store.f2;
import static backend.Store.first;
import static backend.Store.flag;
import static backend.Store.fmt;
import static backend.Store.isMobile;
import static backend.Store.money;
import static backend.Store.now;
import static backend.Store.r2;
import static backend.Store.str;
import static backend.TudaliBackend.dec;
import static backend.TudaliBackend.enc;
import static backend.TudaliBackend.m;

/**
 * Every App14.asmx method the app calls, each as one handler. A handler receives the request and
 * the success body already holding the bean's status fields, adds what the bean reads, or throws
 * {@link Fail}; {@link #run} then answers the bean's failure shape instead.
 */
final class Api {
    interface Handler {
        void handle(Req q, Map<String, Object> out);
    }

    static final class Endpoint {
        final boolean post;
        final char shape;
        final Handler h;
        boolean verify = true;
        boolean deviceCheck = true;

        Endpoint(boolean post, char shape, Handler h) {
            this.post = post;
            this.shape = shape;
            this.h = h;
        }
    }

    private static final String SL = "yyyy/MM/dd HH:mm:ss";

    private Api() {
    }

    /**
     * The status fields of each response bean. S: Result/SameDevice/ErrorInfo (most beans);
     * E: Error instead of ErrorInfo; M: Result/Message; L: LoginBean ("true"); T: SMS beans ("True");
     * P: PhoneCodeBean; R: RegistereBean; Z: ZWXRedBean; D: DelayFoodBean; C: CombineSetMealBean.
     */
    static Map<String, Object> status(char shape, boolean ok, boolean sd, String msg) {
        switch (shape) {
            case 'E': return m("Result", ok, "SameDevice", sd, "Error", msg);
            case 'M': return m("Result", ok, "Message", msg);
            case 'L': return m("Result", ok ? "true" : "false", "SameDevice", sd, "Message", msg);
            case 'T': return m("Result", ok ? "True" : "False", "SameDevice", sd ? "True" : "False", "Message", msg, "Error", ok ? "" : msg, "Code", "");
            case 'P': return m("Result", ok, "SameDevice", sd, "Code", "", "ReturnInfo", msg);
            case 'R': return m("Result", ok ? "true" : "false", "ErrorInfo", msg, "MemberCardNo", "", "CouponMoney", "");
            case 'Z': return m("IsResult", ok, "IsSameDevice", sd, "ErrorInfo", msg, "Msg", msg, "money", "");
            case 'D': return m("Msg", "", "returnFlag", ok ? "1" : "0");
            case 'C': return m("ComposeDishInfo", list(), "DishUnit", "", "FixedDishInfo", list(), "GroupDishFlag", "", "GroupDishId", "",
                    "GroupDishName", "", "GroupDishPrice", "", "SpecialFlag", "", "TotalComposeNum", "");
            default: return m("Result", ok, "SameDevice", sd, "ErrorInfo", msg);
        }
    }

    /** Checks the request token, the device, then runs the handler; all under the store's lock. */
    static Map<String, Object> run(Endpoint e, Req q, Store st) {
        synchronized (st) {
            try {
                if (e.verify && (q.raw("strVerify").isEmpty() || !q.raw("strVerify").equals(dec(q.raw("strVerifyPass"))))) {
                    throw new Fail("请求校验失败，请重试");
                }
                Member named = st.byCard(q.s("strMemberCardNo"));
                if (e.deviceCheck && named != null && named.imei != null && !named.imei.equals(q.raw("IMEI"))) {
                    throw new Fail("您的账号已在其他设备登录", false);
                }
                Map<String, Object> out = status(e.shape, true, true, "");
                e.h.handle(q, out);
                return out;
            } catch (Fail f) {
                return status(e.shape, false, f.sameDevice, f.getMessage());
            }
        }
    }

    static Map<String, Endpoint> endpoints(Store st) {
        Map<String, Endpoint> map = new LinkedHashMap<>();
        members(map, st);
        catalogue(map, st);
        takeout(map, st);
        shop(map, st);
        payments(map, st);
        tables(map, st);
        coupons(map, st);
        gifts(map, st);
        mine(map, st);
        map.get("SendSMS").verify = false;
        for (String n : new String[]{"MemberLogin", "OldMemberAdd", "SendSMS", "SendSMSUser"}) {
            map.get(n).deviceCheck = false;
        }
        return map;
    }

    private static void get(Map<String, Endpoint> map, String name, char shape, Handler h) {
        map.put(name, new Endpoint(false, shape, h));
    }

    private static void post(Map<String, Endpoint> map, String name, char shape, Handler h) {
        map.put(name, new Endpoint(true, shape, h));
    }

    // ---- helpers ----

    static <T> List<T> list() {
        return new ArrayList<>();
    }

    static void check(boolean ok, String msg) {
        if (!ok) {
            throw new Fail(msg);
        }
    }

    /** A field of a JSON body the app built: decrypted when encrypted. */
    static String field(JsonObject o, String k) {
        if (!o.has(k) || !o.get(k).isJsonPrimitive()) {
            return "";
        }
        String v = o.get(k).getAsString(), d = dec(v);
        return (d != null ? d : v).trim();
    }

    static int count(String s, String what) {
        try {
            int n = (int) Double.parseDouble(s.trim());
            check(n > 0, what + "不正确");
            return n;
        } catch (NumberFormatException e) {
            throw new Fail(what + "不正确");
        }
    }

    /** The app builds some bodies by hand (unquoted keys, missing commas), so parse leniently. */
    static JsonObject json(String s) {
        try {
            return JsonParser.parseReader(new StringReader(s.replaceAll("\\}\\s*\\{", "},{").replaceAll(",\\s*]", "]"))).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Fail("提交的数据格式不正确");
        }
    }

    static JsonArray arr(JsonObject o, String k) {
        return o.has(k) && o.get(k).isJsonArray() ? o.getAsJsonArray(k) : new JsonArray();
    }

    static Stream<JsonElement> stream(JsonArray a) {
        return StreamSupport.stream(a.spliterator(), false);
    }

    static Stream<JsonObject> objs(JsonArray a) {
        return stream(a).map(JsonElement::getAsJsonObject);
    }

    static JsonObject find(JsonArray a, String id) {
        return objs(a).filter(x -> str(x, "id").equals(id)).findFirst().orElse(null);
    }

    static <T> List<T> toList(Stream<T> s) {
        return s.collect(Collectors.toList());
    }

    /** Newest first. */
    static <T> List<T> newest(List<T> l) {
        List<T> r = new ArrayList<>(l);
        Collections.reverse(r);
        return r;
    }

    /** A record as the app sees it, without the store's own keys. */
    static Map<String, Object> pub(Map<String, Object> r) {
        Map<String, Object> c = new LinkedHashMap<>(r);
        c.remove("memberNo");
        c.remove("end");
        c.remove("type");
        return c;
    }

    static List<String> ids(String s) {
        return toList(Arrays.stream(s.split("[,;|\\s]+|A")).filter(x -> !x.isEmpty()));
    }

    /** strSort: "desc"/降 = price high first, "asc"/升/price/价格 = low first, "sale"/销量 = best sellers; else data order. */
    static Comparator<JsonObject> sorter(String strSort, String priceKey, ToIntFunction<JsonObject> sales) {
        String s = strSort.toLowerCase(Locale.ROOT);
        return s.contains("desc") || s.contains("降") ? Comparator.comparingDouble(g -> -dbl(g, priceKey))
                : s.matches(".*(asc|升|price|价格).*") ? Comparator.comparingDouble(g -> dbl(g, priceKey))
                : s.matches(".*(sale|销量).*") ? Comparator.comparingInt(g -> -sales.applyAsInt(g)) : (a, b) -> 0;
    }

    static String hex(String s) {
        StringBuilder sb = new StringBuilder();
        for (byte b : s.getBytes(StandardCharsets.UTF_8)) {
            sb.append(String.format("%02X", b & 0xff));
        }
        return sb.toString();
    }

    static String password(Req q, String k) {
        String p = q.s(k);
        check(p.matches("[0-9a-fA-F]{32}"), "密码格式不正确");
        return p.toLowerCase(Locale.ROOT);
    }

    static void like(Store st, Req q, String kind, String id) {
        check(st.zan.containsKey(kind + ":" + id), "内容不存在");
        check(st.liked.add(kind + ":" + id + "/" + q.who()), "您已经点过赞了");
        st.zan.merge(kind + ":" + id, 1, Integer::sum);
    }

    static void paid(Order o, String style) {
        o.state = "已付款";
        o.paidAt = now();
        o.payStyle = style;
        o.log.add(new String[]{o.paidAt, "已支付（" + style + "）"});
    }

    /** Wallet when the style says so, or a pay password came with no third-party style. */
    static boolean wallet(Req q, String style) {
        return Store.isWallet(style) || (Store.hasPassword(q, "strPayPsw") && !Store.isThirdParty(style));
    }

    // ---- members, SMS ----

    private static void members(Map<String, Endpoint> map, Store st) {
        post(map, "MemberLogin", 'L', (q, o) -> {
            Member mb = st.byLogin(q.s("strLoginInfo"));
            check(mb != null && q.s("strPassword").equalsIgnoreCase(mb.pwd), "账号或密码错误");
            mb.imei = q.raw("IMEI");
            o.putAll(st.loginBean(mb, true));
            o.put("Message", "登录成功");
        });
        get(map, "NewMemberInfo", 'L', (q, o) -> {
            Member mb = st.byLogin(q.s("strLoginInfo"));
            check(mb != null, "该手机号未注册");
            if (mb == q.member()) {
                o.putAll(st.loginBean(mb, true));
            } else {
                o.put("Message", "该手机号已注册");
            }
        });
        post(map, "NewMemberAdd", 'R', (q, o) -> {
            String mobile = q.s("strMemberMobile");
            check(isMobile(mobile), "手机号格式不正确");
            check(st.byMobile(mobile) == null, "该手机号已注册");
            Member mb = new Member();
            mb.pwd = password(q, "strMemberPassword");
            int n = st.members.size() + 1;
            while (st.byCard(String.format(Locale.ROOT, "88%05d", n)) != null || st.byMemberNo(String.format(Locale.ROOT, "M%04d", n)) != null) {
                n++;
            }
            mb.cardNo = String.format(Locale.ROOT, "88%05d", n);
            mb.memberNo = String.format(Locale.ROOT, "M%04d", n);
            mb.mobile = mobile;
            mb.birthday = q.s("strMemberBirthday");
            mb.payPwd = mb.name = mb.sex = mb.email = mb.area = "";
            mb.level = "1";
            mb.expire = fmt("yyyy-MM-dd", System.currentTimeMillis() + 365 * DAY);
            st.members.add(mb);
            int gift = st.d.get("registerRedEnvelope").getAsInt();
            if (gift > 0) {
                st.redEnvelope(mb, gift, "注册红包");
                st.message(mb, Store.MSG_RED, "注册红包", "恭喜获得" + gift + "元注册红包");
            }
            st.message(mb, Store.MSG_VIP, "注册成功", "欢迎成为会员，您的会员卡号为" + mb.cardNo);
            o.putAll(m("MemberCardNo", mb.cardNo, "CouponMoney", String.valueOf(gift), "ErrorInfo", "注册成功"));
        });
        post(map, "OldMemberAdd", 'R', (q, o) -> {
            Member mb = st.byCard(q.s("strMemberCardNo"));
            check(mb != null, "会员卡号不存在");
            check(mb.mobile.isEmpty(), "该会员卡已绑定手机号");
            String mobile = q.s("strMemberMobile");
            check(isMobile(mobile), "手机号格式不正确");
            check(st.byMobile(mobile) == null, "该手机号已注册");
            mb.pwd = password(q, "strMemberPassword");
            mb.mobile = mobile;
            st.message(mb, Store.MSG_VIP, "绑定成功", "会员卡" + mb.cardNo + "已绑定手机号" + mobile);
            o.putAll(m("MemberCardNo", mb.cardNo, "CouponMoney", "0", "ErrorInfo", "绑定成功"));
        });
        get(map, "MobileVerify", 'M', (q, o) -> {
            boolean ok = isMobile(q.s("MobileNum"));
            o.putAll(m("Result", ok, "Message", ok ? "手机号格式正确" : "手机号格式不正确"));
        });
        post(map, "MemberResetPasswordNew", 'S', (q, o) -> {
            String mobile = q.s("strMemberMobile");
            Member mb = st.byLogin(mobile);
            check(mb != null, "该手机号未注册");
            String pwd = password(q, "strNewPassword");
            st.useSmsCode(mobile, q.s("strCode"));
            mb.pwd = pwd;
            o.put("ErrorInfo", "密码已重置，请重新登录");
        });
        post(map, "MemberChangePassword", 'S', (q, o) -> {
            Member mb = q.me();
            check(q.s("strOldPassword").equalsIgnoreCase(mb.pwd), "原密码错误");
            mb.pwd = password(q, "strNewPassword");
            o.put("ErrorInfo", "密码修改成功");
        });
        get(map, "UpdateMemberInfo", 'S', (q, o) -> {
            Member mb = q.me();
            String mobile = q.s("strMemberMobile"), email = q.s("strMemberEmail");
            if (!mobile.isEmpty() && !mobile.equals(mb.mobile)) {
                check(isMobile(mobile), "手机号格式不正确");
                check(st.byMobile(mobile) == null, "该手机号已被其他会员使用");
                mb.mobile = mobile;
            }
            check(email.isEmpty() || email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"), "邮箱格式不正确");
            mb.email = email.isEmpty() ? mb.email : email;
            mb.name = q.s("strMemberName").isEmpty() ? mb.name : q.s("strMemberName");
            mb.sex = q.s("strMemberSex").isEmpty() ? mb.sex : q.s("strMemberSex");
            mb.area = q.s("strMemberIntegralArea").isEmpty() ? mb.area : q.s("strMemberIntegralArea");
            o.put("ErrorInfo", "资料已更新");
        });
        get(map, "MemberChangeCard", 'S', (q, o) -> {
            Member mb = q.me();
            String next = String.valueOf(Integer.parseInt(mb.level) + 1), name = str(st.level(next), "name");
            check(str(st.level(next), "level").equals(next), "已是最高等级会员卡");
            mb.level = next;
            mb.points = 0;
            mb.expire = fmt("yyyy-MM-dd", System.currentTimeMillis() + 365 * DAY);
            mb.area = q.s("strMemberIntegralArea").isEmpty() ? mb.area : q.s("strMemberIntegralArea");
            st.message(mb, Store.MSG_VIP, "会员卡升级", "您的会员卡已升级为" + name + "，积分已清零");
            o.putAll(m("IsCallCoupon", false, "ErrorInfo", "已升级为" + name));
        });
        post(map, "SetPayPassword", 'S', (q, o) -> {
            q.me().payPwd = password(q, "strPayPassword");
            o.put("ErrorInfo", "支付密码设置成功");
        });
        get(map, "Feedback", 'S', (q, o) -> {
            String content = q.s("strContent");
            check(!content.isEmpty(), "请填写反馈内容");
            check(content.length() <= 500, "反馈内容不能超过500字");
            Member mb = q.member();
            st.feedback.add(new Rec("memberNo", mb == null ? "" : mb.memberNo, "name", q.s("strMemberName"), "mobile", q.s("strMemberMobile"),
                    "area", q.s("strMemArea"), "content", content, "time", now()));
            o.put("ErrorInfo", "感谢您的反馈");
        });
        get(map, "SmsSend", 'P', (q, o) -> {
            String mobile = q.s("Mobile");
            check(isMobile(mobile), "手机号格式不正确");
            o.putAll(m("Code", enc(st.newSmsCode(mobile, q.s("Type"))), "ReturnInfo", "验证码已发送"));
        });
        get(map, "SendSMSUser", 'T', (q, o) -> {
            String user = "U" + (100000 + st.random.nextInt(900000)), key = TudaliBackend.md5(user + st.random.nextLong()).substring(0, 16);
            st.smsSessions.put(user, new String[]{"TDL", key, String.valueOf(System.currentTimeMillis() + 600_000)});
            o.put("Message", enc(user + "|TDL|" + key));
        });
        get(map, "SendSMS", 'T', (q, o) -> {
            String[] parts = q.s("APPSecret").split("\\|");
            String[] sess = parts.length < 3 ? null : st.smsSessions.remove(parts[0]);
            check(sess != null && sess[0].equals(parts[1]) && sess[1].equals(parts[2]) && System.currentTimeMillis() < Long.parseLong(sess[2]),
                    "短信请求已失效，请重新获取");
            String phone = q.s("MobNO");
            check(isMobile(phone), "手机号格式不正确");
            check(TudaliBackend.md5(parts[0] + phone).substring(8, 24).equalsIgnoreCase(q.raw("key")), "短信签名错误");
            o.putAll(m("Code", enc(st.newSmsCode(phone, q.raw("Type"))), "Message", "验证码已发送"));
        });
    }

    // ---- start-up, notices, restaurants, queue, dishes ----

    private static void catalogue(Map<String, Endpoint> map, Store st) {
        get(map, "SelectAdvertisingInfo", 'S', (q, o) -> {
            JsonObject s = st.d.getAsJsonObject("splash");
            check(!str(s, "image").isEmpty(), "暂无广告");
            o.putAll(m("ADInfo", q.img(str(s, "image")), "ADInfoJumpAddress", str(s, "jump")));
        });
        get(map, "SelectVersion", 'S', (q, o) -> {
            String p = q.s("strPlatform").toLowerCase(Locale.ROOT);
            JsonObject v = st.d.getAsJsonObject("version").getAsJsonObject(p.contains("ios") || p.contains("苹果") ? "ios" : "android");
            check(v != null, "暂无该平台的版本信息");
            for (String k : new String[]{"AppVersion", "IsForce", "UpdateContent", "DownloadUrl"}) {
                o.put(k, str(v, k));
            }
        });
        get(map, "AppCount", 'S', (q, o) -> o.put("Count", st.counters.merge("app:" + q.s("strPlatform"), 1, Integer::sum)));
        get(map, "SelectTime", 'S', (q, o) -> o.put("ErrorInfo", fmt(Store.DT, st.clockMillis())));
        get(map, "GetDelayCategory", 'D', (q, o) -> o.put("Msg", str(st.d, "delayCategories")));
        get(map, "isShowNotice", 'S', (q, o) -> o.put("NoticeDetails", st.d.getAsJsonArray("showNotice")));
        get(map, "SelectNoticeRule", 'S', (q, o) -> {
            JsonObject n = st.d.getAsJsonObject("notices");
            check(n.has(q.s("strTypeName")), "未找到公告：" + q.s("strTypeName"));
            o.put("content", str(n, q.s("strTypeName")));
        });
        get(map, "SelectActivity", 'S', (q, o) -> {
            String province = q.s("strProvince");
            o.put("ActivityList", toList(objs(st.d.getAsJsonArray("activities"))
                    .filter(a -> province.isEmpty() || Store.sameArea(province, str(a, "province")))
                    .map(a -> m("ActivityID", str(a, "id"), "ActivityMiddlePhoto", q.img("act_" + str(a, "id") + "_m.png"),
                            "ActivityBigPhoto", q.img("act_" + str(a, "id") + "_b.png"), "Zan", String.valueOf(st.zan.get("activity:" + str(a, "id"))),
                            "ActivityName", str(a, "name"), "Operatetime", str(a, "time"), "ActivityDetails", str(a, "details"), "Summary", str(a, "summary"),
                            "AdImageUrl", q.img("act_" + str(a, "id") + "_ad.png"), "IsWeb", str(a, "isWeb"), "WebUrl", str(a, "webUrl"),
                            "WebAppBarImageUrl", ""))));
            JsonObject l = st.d.getAsJsonObject("lucky");
            o.putAll(m("ShowLucky", true, "AppIco", m(), "TiTle", str(l, "title"), "ShareUrl", str(l, "shareUrl"), "Image", q.img(str(l, "image")),
                    "ShareDescription", str(l, "shareDescription"), "Thumbnail", q.img(str(l, "thumbnail")), "Url", str(l, "url")));
        });
        get(map, "ActivityAddZan", 'E', (q, o) -> {
            like(st, q, "activity", q.s("strActivityID"));
            // The app shows the Error text of a successful like as the new like count.
            o.put("Error", String.valueOf(st.zan.get("activity:" + q.s("strActivityID"))));
        });
        get(map, "NewSelectRestaurant", 'S', (q, o) -> {
            double lon = q.num("strLong"), lat = q.num("strLat");
            String city = q.s("strCity");
            List<Map<String, Object>> shops = list();
            for (JsonObject s : toList(objs(st.d.getAsJsonArray("shops")))) {
                if (city.isEmpty() || Store.sameArea(city, str(s, "city")) || Store.sameArea(city, str(s, "province"))) {
                    double km = lon == 0 && lat == 0 ? -1 : Store.km(lon, lat, dbl(s, "lon"), dbl(s, "lat"));
                    List<String> img = toList(stream(s.getAsJsonArray("images")).map(i -> q.img(i.getAsString())));
                    img.addAll(Arrays.asList("", "", ""));
                    long waiting = st.tickets.stream().filter(t -> t.shopId.equals(str(s, "id")) && Store.waiting(t)).count();
                    shops.add(m("KeyID", str(s, "id"), "AppImg", img.get(0), "AppImg2", img.get(1), "AppImg3", img.get(2), "ShopName", str(s, "name"),
                            "ShopDetail", str(s, "detail"), "ShopTele", str(s, "phone"), "ShopAddress", str(s, "address"), "Distance", km < 0 ? "" : f2(km),
                            "OfficeHours", str(s, "hours"), "ShopCity", str(s, "city"), "Lon", str(s, "lon"), "Lat", str(s, "lat"),
                            "LineWaitNum", String.valueOf(waiting), "AutoOrderDistanceLimit", str(s, "orderDistanceKm"), "IsPayFirst", str(s, "payFirst"), "km", km));
                }
            }
            shops.sort(Comparator.comparingDouble(s -> (double) s.get("km")));
            shops.forEach(s -> s.remove("km"));
            o.put("Restaurant", shops);
        });
        get(map, "SelectRestaurantCity", 'S', (q, o) -> {
            Map<String, List<Object>> byLetter = new TreeMap<>();
            for (JsonElement s : st.d.getAsJsonArray("shops")) {
                List<Object> cities = byLetter.computeIfAbsent(str(s, "cityLetter"), k -> list());
                if (!cities.contains(m("CityName", str(s, "city")))) {
                    cities.add(m("CityName", str(s, "city")));
                }
            }
            o.put("citylist", toList(byLetter.entrySet().stream().map(e -> m("CityFirstChar", e.getKey(), "City", e.getValue()))));
        });
        get(map, "GetLatelyShopMsg", 'S', (q, o) -> {
            double lon = q.num("strLong"), lat = q.num("strLat");
            JsonObject near = objs(st.d.getAsJsonArray("shops")).min(Comparator.comparingDouble(s -> Store.km(lon, lat, dbl(s, "lon"), dbl(s, "lat")))).get();
            check(Store.km(lon, lat, dbl(near, "lon"), dbl(near, "lat")) <= dbl(st.d.getAsJsonObject("takeout"), "deliveryRadiusKm"), "该地址超出配送范围");
            o.putAll(m("OrganizationName", str(near, "name"), "OrganizationNo", str(near, "id")));
        });
        get(map, "SelectLineWait", 'S', (q, o) -> {
            JsonObject shop = st.needShop(q.s("strShopName"));
            JsonArray types = st.queueTypes();
            long all = st.tickets.stream().filter(t -> t.shopId.equals(str(shop, "id")) && Store.waiting(t)).count();
            List<Object> info = list();
            for (int i = 0; i < types.size(); i++) {
                final int type = i;
                long n = st.tickets.stream().filter(t -> t.shopId.equals(str(shop, "id")) && t.type == type && Store.waiting(t)).count();
                JsonElement t = types.get(i);
                info.add(m("TableName", str(t, "name") + "(" + str(t, "min") + "-" + str(t, "max") + "人)", "WaitNum", String.valueOf(n),
                        "WaitTime", String.valueOf(n * (long) dbl(st.d.getAsJsonObject("queue"), "minutesPerCall")), "OrganizationNo", str(shop, "id"),
                        "AllWaitNum", String.valueOf(all), "ReMark", "", "MinNum", str(t, "min"), "MaxNum", str(t, "max")));
            }
            o.put("LineInfo", info);
        });
        get(map, "NewLine", 'S', (q, o) -> {
            JsonObject found = st.shop(q.s("strOrganizationNo")), shop = found != null ? found : st.needShop(q.s("strOrganizationName"));
            int people = count(q.s("strConsumerNum"), "就餐人数");
            String phone = q.s("strPhone");
            check(isMobile(phone), "手机号格式不正确");
            int type = 0;
            while (type < st.queueTypes().size() && people > st.queueTypes().get(type).getAsJsonObject().get("max").getAsInt()) {
                type++;
            }
            check(type < st.queueTypes().size(), "就餐人数过多，请联系门店");
            Ticket old = first(st.tickets, t -> t.shopId.equals(str(shop, "id")) && t.phone.equals(phone) && Store.waiting(t));
            check(old == null, "您已在该门店排队，号码" + (old == null ? "" : old.no));
            Ticket t = st.ticket(str(shop, "id"), type, phone, q.member(), people);
            o.put("ErrorInfo", "取号成功，您的号码是" + t.no + "，前面还有" + st.ahead(t) + "桌");
        });
        get(map, "SelectLineRecord", 'S', (q, o) -> {
            Member mb = q.member();
            String phone = q.s("strPhone").isEmpty() && mb != null ? mb.mobile : q.s("strPhone");
            o.put("linelist", toList(newest(st.tickets).stream()
                    .filter(t -> !t.deleted && ((!phone.isEmpty() && t.phone.equals(phone)) || (mb != null && t.memberNo.equals(mb.memberNo))))
                    .map(t -> m("KeyID", t.id, "NO", t.no, "OrganizationName", str(st.shop(t.shopId), "name"),
                            "Status", t.cancelled ? "已取消" : Store.waiting(t) ? "排队中" : "已叫号", "OperateTime", t.created,
                            "Wait", String.valueOf(Store.waiting(t) ? st.ahead(t) : 0),
                            "WaitTime", String.valueOf(Store.waiting(t) ? (t.callAt - System.currentTimeMillis() + 59_999) / 60_000 : 0)))));
        });
        get(map, "DeleteLine", 'S', (q, o) -> {
            Member mb = q.member();
            Ticket t = first(st.tickets, x -> x.id.equals(q.s("strLineID")) && !x.deleted);
            check(t != null, "排队记录不存在");
            check(mb == null || t.memberNo.equals(mb.memberNo) || t.phone.equals(mb.mobile), "无权操作该排队记录");
            o.put("ErrorInfo", Store.waiting(t) ? "已取消排队" : "记录已删除");
            t.deleted = !Store.waiting(t);
            t.cancelled = true;
        });
        get(map, "SelectDishMenuCategoryNew", 'S', (q, o) -> o.put("Brands", toList(objs(st.d.getAsJsonArray("brands"))
                .map(b -> m("BrandName", str(b, "name"), "BrandID", str(b, "id"), "Categories", toList(objs(b.getAsJsonArray("categories"))
                        .map(c -> m("CategoryID", str(c, "id"), "CategoryName", str(c, "name")))))))));
        get(map, "SelectDishMenu", 'S', (q, o) -> {
            String cat = q.s("strCategoryID"), brand = q.s("strBrandID");
            check(brand.isEmpty() || find(st.d.getAsJsonArray("brands"), brand) != null, "品牌不存在");
            o.put("DishList", toList(menu(st).stream().filter(x -> cat.isEmpty() || cat.equals(str(x, "cat")))
                    .map(x -> m("KeyID", str(x, "id"), "AppSmallPhoto", q.img("dish_" + str(x, "id") + "_s.png"), "DishName", str(x, "name"),
                            "AppBigPhoto", q.img("dish_" + str(x, "id") + "_b.png"), "DishContent", describe(st, x), "DishFeature", str(x, "feature"),
                            "Zan", String.valueOf(st.zan.get("dish:" + str(x, "id"))), "CategoryID", str(x, "cat")))));
        });
        get(map, "DishMenuAddZan", 'E', (q, o) -> {
            like(st, q, "dish", q.s("strDishID"));
            o.put("Error", String.valueOf(st.zan.get("dish:" + q.s("strDishID"))));
        });
        get(map, "NewGetPreOrderMenuNotRSA", 'S', (q, o) -> {
            JsonObject shop = st.needShop(q.s("strShopN0"));
            boolean bbq = "true".equalsIgnoreCase(q.s("Barbecue"));
            List<Object> cats = list();
            int sort = 0;
            for (JsonObject c : toList(objs(st.d.getAsJsonArray("brands").get(0).getAsJsonObject().getAsJsonArray("categories")))) {
                List<Object> dishes = list();
                for (JsonObject x : menu(st)) {
                    if (str(x, "cat").equals(str(c, "id")) && (bbq || !flag(c, "bbq"))) {
                        String combo = x.has("groups") ? "Y" : "N";
                        Map<String, Object> d = dishInfo(st, q, shop, x, 1);
                        d.putAll(m("Discribe", describe(st, x), "DishPrice", hex(money(dbl(x, "price"))), "DishDetails", str(x, "feature"),
                                "Sort", String.valueOf(++sort), "Tip", "", "DishCount", 0, "GroupDishFlag", combo, "ComposeFlag", combo, "LstDishInfo", ""));
                        dishes.add(d);
                    }
                }
                if (!dishes.isEmpty()) {
                    cats.add(m("DishCategoryName", str(c, "name"), "foodCategoryNums", 0, "dishCategoryId", (long) cats.size() + 1, "DishList", dishes));
                }
            }
            o.put("CloudDishList", cats);
        });
        get(map, "SelectGroupDishComposeInfo", 'C', (q, o) -> {
            JsonObject shop = st.needShop(q.s("strShopNo")), combo = st.combos.get(q.s("strGroupDishId"));
            check(combo != null, "套餐不存在");
            List<Object> fixed = toList(stream(combo.getAsJsonArray("fixed")).map(f ->
                    dishInfo(st, q, shop, st.dishes.get(f.getAsJsonArray().get(0).getAsString()), f.getAsJsonArray().get(1).getAsInt())));
            List<Object> groups = toList(objs(combo.getAsJsonArray("groups")).map(g -> m("ComposeId", str(g, "id"), "ComposeName", str(g, "name"),
                    "ComposeNum", str(g, "num"), "GroupDishFlag", "Y", "GroupDishId", str(combo, "id"), "SpecialFlag", "N", "GroupComposeDishInfo",
                    toList(stream(g.getAsJsonArray("dishes")).map(x -> dishInfo(st, q, shop, st.dishes.get(x.getAsString()), 1))))));
            int total = objs(combo.getAsJsonArray("groups")).mapToInt(g -> g.get("num").getAsInt()).sum();
            o.putAll(m("ComposeDishInfo", groups, "DishUnit", str(combo, "unit"), "FixedDishInfo", fixed, "GroupDishFlag", "Y",
                    "GroupDishId", str(combo, "id"), "GroupDishName", str(combo, "name"), "GroupDishPrice", money(dbl(combo, "price")),
                    "SpecialFlag", "N", "TotalComposeNum", String.valueOf(total)));
        });
    }

    /** Dishes then combos, in data order. */
    static List<JsonObject> menu(Store st) {
        return toList(Stream.concat(objs(st.d.getAsJsonArray("dishes")), objs(st.d.getAsJsonArray("combos"))));
    }

    static String describe(Store st, JsonObject x) {
        if (!x.has("groups")) {
            return str(x, "desc");
        }
        StringBuilder sb = new StringBuilder("含");
        x.getAsJsonArray("fixed").forEach(f -> sb.append(str(st.dishes.get(f.getAsJsonArray().get(0).getAsString()), "name")).append("、"));
        x.getAsJsonArray("groups").forEach(g -> sb.append(str(g, "name")).append(str(g, "num")).append("份、"));
        return sb.substring(0, sb.length() - 1);
    }

    static Map<String, Object> dishInfo(Store st, Req q, JsonObject shop, JsonObject x, int qty) {
        return m("ActivityPrice", "", "AddPrice", "0", "BigImg", q.img("dish_" + str(x, "id") + "_b.png"), "CategoryID", str(x, "cat"),
                "CategoryName", st.category(str(x, "cat")), "ComposeFlag", "N", "Discribe", str(x, "desc"), "DishID", str(x, "id"),
                "DishName", str(x, "name"), "DishPrice", money(dbl(x, "price")), "DishQuantity", String.valueOf(qty), "DishUnit", str(x, "unit"),
                "Flavor", "", "GroupDishFlag", "N", "HotFlag", dbl(x, "sales") >= 400 ? "Y" : "N", "NewDishFlag", "N",
                "RecommendFlag", flag(x, "recommend") ? "Y" : "N", "Remark", "", "SaleCount", str(x, "sales"),
                "SaleOutFlag", st.soldOut(shop, str(x, "id")) ? "Y" : "N", "ShopNo", str(shop, "id"), "SmallImg", q.img("dish_" + str(x, "id") + "_s.png"),
                "Sort", "", "Specifications", "", "State", "1");
    }

    // ---- takeout ----

    private static void takeout(Map<String, Endpoint> map, Store st) {
        get(map, "SelectAlermSet", 'S', (q, o) -> {
            JsonObject t = st.d.getAsJsonObject("takeout");
            for (String k : new String[]{"DishAlerm", "SeatAlerm", "OrderDiscountFlag", "SystemMaintain", "SystemMaintainReason", "ActivityContent"}) {
                o.put(k, str(t, k));
            }
            for (String k : new String[]{"StartDeliveryMoney", "SendMoney", "NoMoneyStart", "NoMoneyEnd", "DeliveryMoney"}) {
                o.put(k, enc(str(t, k)));
            }
            o.put("PresentRule", toList(stream(t.getAsJsonArray("presentRules")).map(JsonElement::getAsJsonArray).map(r -> m("EnoughMoney", enc(r.get(0).getAsInt()),
                    "PresentDishName", Arrays.asList(m("PresentDish", enc(r.get(1).getAsString()))), "AddMoney", enc("0")))));
            o.put("AddRule", list());
            o.put("DiscountRule", toList(stream(t.getAsJsonArray("discountRules")).map(JsonElement::getAsJsonArray)
                    .map(r -> m("EnoughMoney", enc(r.get(0).getAsInt()), "DiscountMoney", enc(-r.get(1).getAsInt())))));
        });
        get(map, "SelectOrderMenuByShopID", 'S', (q, o) -> o.put("DishMenuList", takeoutMenu(st, q, st.needShop(q.s("strOrganizationNo")))));
        get(map, "SelectOrderMenuByOrderMealCrossingID", 'S', (q, o) -> {
            JsonObject x = objs(st.d.getAsJsonArray("takeoutCities")).flatMap(c -> objs(c.getAsJsonArray("crossings")))
                    .filter(c -> str(c, "id").equals(q.s("strOrderMealCrossingID"))).findFirst().orElse(null);
            check(x != null, "该地址暂不支持外卖");
            o.put("DishMenuList", takeoutMenu(st, q, st.needShop(str(x, "shop"))));
        });
        get(map, "SelectCity", 'S', (q, o) -> o.put("clty", toList(objs(st.d.getAsJsonArray("takeoutCities"))
                .map(c -> m("cityID", str(c, "id"), "CityName", str(c, "name"))))));
        get(map, "AddressMatch", 'S', (q, o) -> o.put("crossinglist", toList(objs(st.d.getAsJsonArray("takeoutCities"))
                .filter(c -> str(c, "id").equals(q.s("strCity")) || Store.sameArea(q.s("strCity"), str(c, "name")))
                .flatMap(c -> objs(c.getAsJsonArray("crossings"))).filter(x -> str(x, "name").contains(q.s("strKey")))
                .map(x -> m("OrderMealCrossingID", str(x, "id"), "OrderMealCrossing", str(x, "name"), "CrossingPauseFlag", "否", "CrossingPauseReason", "")))));
        get(map, "SelectConsumer", 'S', (q, o) -> {
            Order last = first(newest(st.orders), x -> x.kind == 'T' && x.mobile.equals(q.s("strConsumerMobile")));
            check(last != null, "暂无外卖记录");
            JsonObject shop = st.shop(last.shopId);
            o.putAll(m("PauseFlag", false, "userName", last.name, "OrderSex", last.sex, "CityName", str(shop, "city"), "cityID", "",
                    "OrderMealCrossingID", "", "OrderMealCrossing", "", "OrderUserAddress", last.address, "CrossingPauseFlag", "否",
                    "OrderMobile", last.mobile, "DeliveryShopName", str(shop, "name")));
        });
        post(map, "NewOrderDish", 'S', (q, o) -> {
            JsonObject obj = json(q.raw("strObject")), t = st.d.getAsJsonObject("takeout");
            Member mb = q.member();
            check(field(obj, "MemberCardNo").isEmpty() || (mb != null && field(obj, "MemberCardNo").equals(mb.cardNo)), "会员信息不一致");
            JsonObject info = arr(obj, "DeliveryInfo").size() > 0 ? arr(obj, "DeliveryInfo").get(0).getAsJsonObject() : new JsonObject();
            JsonObject shop = st.needShop(field(info, "OrganziationNo"));
            boolean pickup = "2".equals(q.s("EatType"));
            int hour = Integer.parseInt(fmt("H", st.clockMillis()));
            check(hour >= dbl(t, "openHour") && hour < dbl(t, "closeHour"), "当前不在外卖营业时间");
            check("否".equals(str(t, "SystemMaintain")), "外卖系统维护中：" + str(t, "SystemMaintainReason"));
            Order x = new Order('T', st.id("WM"), mb, "待付款");
            x.mobile = field(info, "OrderMobile");
            check(isMobile(x.mobile), "联系电话格式不正确");
            x.address = field(info, "OrderUserAddress");
            check(pickup || !x.address.isEmpty(), "请填写送餐地址");
            for (JsonObject e : toList(objs(arr(obj, "OrderDetail")))) {
                String name = field(e, "DishName");
                JsonObject dish = objs(st.d.getAsJsonArray("dishes")).filter(d -> str(d, "name").equals(name) && flag(d, "takeout")).findFirst().orElse(null);
                if (dish == null && (name.equals("外送费") || name.equals("外送优惠"))) {
                    continue;
                }
                check(dish != null, "菜品不存在：" + name);
                check(!st.soldOut(shop, str(dish, "id")), name + "已售罄");
                x.lines.add(st.line(dish, count(field(e, "DishNum"), name + "数量")));
            }
            check(!x.lines.isEmpty(), "请选择菜品");
            double pay = st.discounted(x.lines, mb), cut = 0;
            check(pickup || pay >= dbl(t, "StartDeliveryMoney"), "未达到起送金额" + str(t, "StartDeliveryMoney") + "元");
            for (JsonElement r : t.getAsJsonArray("discountRules")) {
                cut = pay >= r.getAsJsonArray().get(0).getAsDouble() ? Math.max(cut, r.getAsJsonArray().get(1).getAsDouble()) : cut;
            }
            for (JsonElement r : t.getAsJsonArray("presentRules")) {
                JsonObject gift = objs(st.d.getAsJsonArray("dishes")).filter(d -> str(d, "name").equals(r.getAsJsonArray().get(1).getAsString())).findFirst().orElse(null);
                if (gift != null && pay >= r.getAsJsonArray().get(0).getAsDouble()) {
                    Line l = st.line(gift, 1);
                    l.name += "(赠)";
                    l.price = 0;
                    x.lines.add(l);
                }
            }
            long now = st.clockMillis();
            boolean freeWindow = now >= Store.parse(str(t, "NoMoneyStart")) && now <= Store.parse(str(t, "NoMoneyEnd"));
            x.freight = !pickup && !freeWindow && pay - cut < dbl(t, "SendMoney") ? dbl(t, "DeliveryMoney") : 0;
            pay = pay - cut + x.freight;
            RedEnv red = null;
            if (!field(obj, "LuckyMoneyID").isEmpty()) {
                check(mb != null, "请先登录");
                red = first(st.reds, r -> r.id.equals(field(obj, "LuckyMoneyID")) && r.memberNo.equals(mb.memberNo) && Store.usable(r));
                check(red != null, "红包不可用");
                pay -= red.money;
            }
            x.shopId = str(shop, "id");
            x.name = field(info, "OrderUserName");
            x.sex = field(info, "OrderSex");
            x.eatType = pickup ? "到店自取" : "外送";
            x.booking = field(obj, "BookingTime").isEmpty() ? x.created : field(obj, "BookingTime");
            x.remark = field(obj, "Remark");
            x.money = Store.total(x.lines) + x.freight;
            x.real = r2(Math.max(0, pay));
            x.log.add(new String[]{x.created, "订单已提交"});
            if (x.real == 0) {
                paid(x, "红包支付");
            } else if (wallet(q, field(obj, "PayStyle"))) {
                check(mb != null, "请先登录");
                st.walletPay(q, mb, "strPayPsw", x.real, x.shopId, x.id);
                paid(x, "余额支付");
            }
            if (red != null) {
                red.used = true;
                red.billNo = x.id;
                x.redEnv = red.id;
            }
            st.orders.add(x);
            st.message(mb, Store.MSG_TAKEOUT, "外卖订单", "您的外卖订单(" + x.id + ")" + (x.paidAt.isEmpty() ? "已提交，请尽快完成支付" : "已支付，正在为您准备"));
            o.putAll(m("OrderID", x.id, "ErrorInfo", x.paidAt.isEmpty() ? "下单成功，请完成支付" : "下单成功，实付" + f2(x.real) + "元"));
        });
        post(map, "DishOrderPay", 'S', (q, o) -> {
            Member mb = q.me();
            Order x = st.ownOrder(mb, q.s("strOrderID"), 'T');
            check(x.paidAt.isEmpty(), "订单已支付");
            st.walletPay(q, mb, "strPayPsw", x.real, x.shopId, x.id);
            paid(x, "余额支付");
            st.message(mb, Store.MSG_TAKEOUT, "外卖订单", "您的外卖订单(" + x.id + ")已支付，正在为您准备");
            o.put("ErrorInfo", "支付成功");
        });
        get(map, "SelectOrderRecord", 'S', (q, o) -> {
            Member mb = q.member();
            String mobile = q.s("strMoblie"), id = q.s("strOrderID");
            List<Object> out = list();
            for (Order x : newest(st.orders)) {
                boolean mine = mb != null && x.memberNo.equals(mb.memberNo);
                if (x.kind == 'T' && (!id.isEmpty() ? st.order(id) == x : !mobile.isEmpty() ? x.mobile.equals(mobile) || (mine && mobile.equals(mb.mobile)) : mine)) {
                    JsonObject shop = st.shop(x.shopId);
                    List<Object> detail = toList(x.lines.stream().map(l -> m("DishName", l.name, "DishNum", enc(l.qty), "DishPrice", enc(money(l.price)))));
                    if (x.freight > 0) {
                        detail.add(m("DishName", "外送费", "DishNum", enc(1), "DishPrice", enc(money(x.freight))));
                    }
                    out.add(m("OrderID", x.id, "OrderUserName", x.name, "OrderMobile", x.mobile, "OrderState", x.state, "PayStyle", x.payStyle,
                            "OrderUserAddress", x.address, "OrderMoney", enc(f2(x.money)), "RealMoney", enc(f2(x.real)), "BookingTime", x.booking,
                            "DeliveryUserMobile", "", "OrganizationName", str(shop, "name"), "ServiceTel", str(shop, "phone"), "Comment", x.comment,
                            "LogList", toList(x.log.stream().map(l -> m("OperateTime", fmt(SL, Store.parse(l[0])), "Operate", l[1]))), "OrderDetail", detail));
                }
            }
            o.put("OrderList", out);
        });
        get(map, "DeleteDishOrder", 'S', (q, o) -> {
            Order x = st.ownOrder(q.me(), q.s("strOrderID"), 'T');
            check(Arrays.asList("待付款", "已完成", "已取消").contains(x.state), "订单正在处理中，不能删除");
            st.reds.stream().filter(r -> r.id.equals(x.redEnv) && x.paidAt.isEmpty()).forEach(r -> r.used = false);
            st.orders.remove(x);
            o.put("ErrorInfo", "订单已删除");
        });
        get(map, "OrderComment", 'S', (q, o) -> {
            Order x = st.ownOrder(q.me(), q.s("strOrderID"), 'T');
            check(!x.paidAt.isEmpty(), "订单未支付，不能评价");
            check(x.comment.isEmpty(), "该订单已评价");
            check(!q.s("strContent").isEmpty(), "请填写评价内容");
            x.comment = q.s("strContent");
            x.state = "已完成";
            x.log.add(new String[]{now(), "已评价"});
            o.put("ErrorInfo", "评价成功");
        });
        get(map, "SelectMemberLuckyMoney", 'S', (q, o) -> {
            Member mb = q.me();
            o.put("LuckyMoneylist", toList(st.reds.stream().filter(r -> r.memberNo.equals(mb.memberNo))
                    .map(r -> m("ID", r.id, "LuckyMoneyName", r.money + "元红包", "ExpireDate", fmt("yyyy-MM-dd", r.end), "Money", String.valueOf(r.money),
                            "UseFlag", r.used || System.currentTimeMillis() > r.end ? "是" : "否"))));
        });
    }

    /** The takeout menu: a 推荐 category (empty id) first, then each category's takeout dishes. */
    static List<Object> takeoutMenu(Store st, Req q, JsonObject shop) {
        List<Object> cats = list(), recommended = list();
        for (JsonObject c : toList(objs(st.d.getAsJsonArray("brands").get(0).getAsJsonObject().getAsJsonArray("categories")))) {
            List<Object> dishes = list();
            for (JsonObject x : toList(objs(st.d.getAsJsonArray("dishes")).filter(x -> flag(x, "takeout") && str(x, "cat").equals(str(c, "id"))))) {
                String id = str(x, "id");
                Map<String, Object> d = m("DishName", str(x, "name"), "DishCount", 0, "DishID", id, "DishCategoryName", str(c, "name"),
                        "DishCategory", str(c, "id"), "DishPrice", enc(money(dbl(x, "price"))), "DishDetails", str(x, "desc"), "MenuName", str(shop, "name"),
                        "AppSmallImage", q.img("dish_" + id + "_s.png"), "AppBigImage", q.img("dish_" + id + "_b.png"), "SaleNumber", str(x, "sales"),
                        "DiscountFlag", enc(flag(x, "discount") ? "是" : "否"), "BargainPriceFlag", "否", "SaleOutFlag", st.soldOut(shop, id) ? "Y" : "N",
                        "PopularityFlag", dbl(x, "sales") >= 400 ? "是" : "否", "RecommendFlag", flag(x, "recommend") ? "是" : "否");
                dishes.add(d);
                if (flag(x, "recommend")) {
                    recommended.add(d);
                }
            }
            if (!dishes.isEmpty()) {
                cats.add(m("DishCategoryName", str(c, "name"), "DishOrderCategoryID", str(c, "id"), "DishList", dishes, "foodCategoryNums", 0));
            }
        }
        if (!recommended.isEmpty()) {
            cats.add(0, m("DishCategoryName", "推荐", "DishOrderCategoryID", "", "DishList", recommended, "foodCategoryNums", 0));
        }
        return cats;
    }

    // ---- online shop ----

    private static void shop(Map<String, Endpoint> map, Store st) {
        get(map, "SelectGoods", 'S', (q, o) -> {
            Comparator<JsonObject> by = sorter(q.s("strSort"), "price", g -> sales(st, g));
            o.put("GoodsCategorylist", toList(objs(st.d.getAsJsonArray("goodsCategories")).map(c -> m("CategoryName", str(c, "name"),
                    "Image", q.img(str(c, "image")), "GoodsList", toList(objs(st.d.getAsJsonArray("goods")).filter(g -> str(g, "cat").equals(str(c, "id")))
                            .sorted(by).map(g -> m("GoodsID", str(g, "id"), "CategoryID", str(g, "cat"), "GoodsName", str(g, "name"),
                                    "GoodsUnit", str(g, "unit"), "GoodsPrice", money(dbl(g, "price")), "GoodsOriginalPrice", money(dbl(g, "originalPrice")),
                                    "GoodsTitle", str(g, "title"), "GoodsMake", str(g, "make"), "GoodsGG", str(g, "spec"), "GoodsToolTip", str(g, "tip"),
                                    "Image1", q.img("goods_" + str(g, "id") + "_1.png"), "Image2", q.img("goods_" + str(g, "id") + "_2.png"),
                                    "Image3", "", "Image4", "", "SaleNum", String.valueOf(sales(st, g)))))))));
        });
        post(map, "GoodsOrderNew", 'S', (q, o) -> {
            Member mb = q.me();
            JsonObject obj = json(q.raw("strObject"));
            check(field(obj, "MemberCardNo").isEmpty() || field(obj, "MemberCardNo").equals(mb.cardNo), "会员信息不一致");
            Order x = new Order('S', st.id("SC"), mb, "待付款");
            boolean vouchersOnly = true;
            for (JsonObject e : toList(objs(arr(obj, "goods")))) {
                if (!"00000".equals(field(e, "GoodsID"))) {
                    JsonObject g = find(st.d.getAsJsonArray("goods"), field(e, "GoodsID"));
                    check(g != null, "商品不存在：" + field(e, "GoodsID"));
                    x.lines.add(st.line(g, count(field(e, "GoodsNum"), str(g, "name") + "数量")));
                    vouchersOnly &= "16".equals(str(g, "cat"));
                }
            }
            check(!x.lines.isEmpty(), "请选择商品");
            x.name = field(obj, "ReceiveName");
            x.address = field(obj, "ReceiverAddress").replace("null", "");
            x.mobile = field(obj, "Moblie");
            x.zip = field(obj, "ZipCode");
            check(vouchersOnly || !(x.name.isEmpty() || x.address.isEmpty() || x.mobile.isEmpty()), "请选择收货地址");
            JsonObject fr = st.d.getAsJsonObject("freight");
            x.freight = !vouchersOnly && stream(fr.getAsJsonArray("provinces")).anyMatch(p -> x.address.contains(p.getAsString())) ? dbl(fr, "money") : 0;
            x.money = x.real = r2(Store.total(x.lines) + x.freight);
            if (wallet(q, q.s("strPayStyle"))) {
                st.walletPay(q, mb, "strPayPsw", x.real, "", x.id);
                shopPaid(st, mb, x);
            }
            st.orders.add(x);
            o.putAll(m("OrderID", x.id, "ErrorInfo", x.paidAt.isEmpty() ? "订单已提交，请完成支付" : "支付成功"));
        });
        post(map, "GoodsOrderPay", 'S', (q, o) -> {
            Member mb = q.me();
            Order x = st.ownOrder(mb, q.s("strOrderID"), 'S');
            check(x.paidAt.isEmpty(), "订单已支付");
            st.walletPay(q, mb, "strPayPsw", x.real, "", x.id);
            shopPaid(st, mb, x);
            o.put("ErrorInfo", "支付成功");
        });
        get(map, "SelectGoodsOrder", 'S', (q, o) -> {
            Member mb = q.me();
            o.put("GoodsOrderlist", toList(newest(st.orders).stream()
                    .filter(x -> x.kind == 'S' && x.memberNo.equals(mb.memberNo) && (q.s("strOrderID").isEmpty() || st.order(q.s("strOrderID")) == x))
                    .map(x -> m("OrderID", x.id, "MemberCardNo", mb.cardNo, "OrderState", x.state, "OperateTime", x.created, "PayStyle", x.payStyle,
                            "PayTime", x.paidAt, "OrderMoney", f2(x.real), "ReceiveName", x.name, "ReceiverAddress", x.address, "ZipCode", x.zip,
                            "Moblie", x.mobile, "LogisticsName", "", "LogisticsNo", "", "Comment", x.comment,
                            "GoodsList", toList(x.lines.stream().map(l -> m("GoodsID", l.id, "GoodsName", l.name, "GoodsNum", enc(l.qty),
                                    "GoodsPrice", enc(money(l.price)), "GoodsImage", q.img("goods_" + l.id + "_1.png"))))))));
        });
        get(map, "GoodsOrderComment", 'S', (q, o) -> {
            Order x = st.ownOrder(q.me(), q.s("strOrderID"), 'S');
            check("已完成".equals(x.state), "确认收货后才能评价");
            check(x.comment.isEmpty(), "该订单已评价");
            check(!q.s("strContent").isEmpty(), "请填写评价内容");
            x.comment = q.s("strContent");
            o.put("ErrorInfo", "评价成功");
        });
        get(map, "FinishGoodsOrder", 'S', (q, o) -> {
            Order x = st.ownOrder(q.me(), q.s("strOrderID"), 'S');
            check("已付款".equals(x.state) || "已发货".equals(x.state), "当前订单状态不能确认收货");
            x.state = "已完成";
            o.put("ErrorInfo", "已确认收货");
        });
        get(map, "DeleteGoodsOrder", 'S', (q, o) -> {
            Order x = st.ownOrder(q.me(), q.s("strOrderID"), 'S');
            check(Arrays.asList("待付款", "已完成", "已取消").contains(x.state), "订单正在处理中，不能删除");
            st.orders.remove(x);
            o.put("ErrorInfo", "订单已删除");
        });
        get(map, "GetMemberEleCoupon", 'S', (q, o) -> {
            Member mb = q.me();
            boolean valid = "0".equals(q.s("CouponState"));
            st.eleCoupons.stream().filter(r -> "未使用".equals(r.s("UseState")) && System.currentTimeMillis() > (long) r.get("end"))
                    .forEach(r -> r.put("UseState", "已过期"));
            o.put("GetAppCouponMessagelist", list());
            o.put("GetAppEleCouponMessagelist", toList(st.eleCoupons.stream()
                    .filter(r -> r.s("memberNo").equals(mb.memberNo) && valid == "未使用".equals(r.s("UseState"))).map(Api::pub)));
        });
    }

    static int sales(Store st, JsonObject g) {
        return (int) dbl(g, "sales") + st.counters.getOrDefault("goods:" + str(g, "id"), 0);
    }

    /** A paid shop order: vouchers (category 16) become e-coupons at once; an order of vouchers only completes. */
    static void shopPaid(Store st, Member mb, Order x) {
        paid(x, "余额支付");
        boolean vouchersOnly = true;
        for (Line l : x.lines) {
            st.counters.merge("goods:" + l.id, l.qty, Integer::sum);
            JsonObject g = find(st.d.getAsJsonArray("goods"), l.id);
            vouchersOnly &= "16".equals(str(g, "cat"));
            for (int i = 0; i < l.qty && "16".equals(str(g, "cat")); i++) {
                long now = System.currentTimeMillis();
                st.eleCoupons.add(new Rec("CouponCode", String.valueOf(100000000000L + (long) (st.random.nextDouble() * 899999999999L)),
                        "GoodsFacePrice", money(dbl(g, "originalPrice")), "GoodsID", l.id, "GoodsMake", str(g, "make"), "ID", st.id("DQ"),
                        "UseEndTime", fmt(SL, now + 365 * DAY), "UseStratTime", fmt(SL, now), "UseState", "未使用", "memberNo", mb.memberNo, "end", now + 365 * DAY));
            }
        }
        x.state = vouchersOnly ? "已完成" : "已付款";
        st.message(mb, Store.MSG_VIP, "商城订单", "您的商城订单(" + x.id + ")已支付" + f2(x.real) + "元");
    }

    // ---- payments: top-up, pay code, WeChat/Alipay stand-ins ----

    private static void payments(Map<String, Endpoint> map, Store st) {
        get(map, "WxPreOrder", 'S', (q, o) -> {
            Order x = st.order(q.s("strOrderID"));
            check(x != null, "订单不存在");
            check(x.paidAt.isEmpty(), "订单已支付");
            throw new Fail("本服务器未接入微信支付，请使用余额支付");
        });
        get(map, "MobilePaymentSet", 'S', (q, o) -> {
            throw new Fail("本服务器未接入支付宝支付，请使用余额支付");
        });
        get(map, "OrderAlipayConfirm", 'S', (q, o) -> {
            Order x = st.order(q.s("out_trade_no"));
            check(x != null, "订单不存在");
            boolean paid = !x.paidAt.isEmpty();
            o.putAll(m("Result", paid, "ErrorInfo", paid ? "订单已支付" : "订单未支付", "OrderID", x.id, "PayState", paid ? "已支付" : "未支付"));
        });
        get(map, "TopUpOrderNew", 'S', (q, o) -> {
            Member mb = q.me();
            String money = q.s("strMoney");
            JsonObject type = objs(st.d.getAsJsonArray("topUp")).filter(t -> money.matches("[0-9.]+") && Math.abs(dbl(t, "money") - Double.parseDouble(money)) < 0.001)
                    .findFirst().orElse(null);
            check(type != null, "充值金额不正确");
            Order x = new Order('U', st.id("CZ"), mb, "待付款");
            x.money = x.real = dbl(type, "money");
            x.points = type.get("points").getAsInt();
            st.orders.add(x);
            o.putAll(m("OrderID", x.id, "ErrorInfo", "充值订单已创建，请完成支付"));
        });
        get(map, "SelectTopUpOrderNew", 'S', (q, o) -> {
            Member mb = q.me();
            Order x = st.ownOrder(mb, q.s("strOrderID"), 'U');
            boolean paid = !x.paidAt.isEmpty();
            o.putAll(m("Result", paid, "ErrorInfo", paid ? "充值成功" : "充值未完成", "TopUpState", x.state, "MemberBalance", f2(mb.balance)));
        });
        get(map, "SelectTopUpAndPayRecordNew", 'S', (q, o) -> {
            Member mb = q.me();
            String id = q.s("strOrderID");
            o.put("TopUpList", toList(st.orders.stream().filter(x -> x.kind == 'U' && x.memberNo.equals(mb.memberNo) && (id.isEmpty() || x.id.equals(id)))
                    .map(x -> m("TopUpID", x.id, "PayTime", x.paidAt, "Money", enc(money(x.money)), "PresentIntegral", String.valueOf(x.points),
                            "OperateTime", x.created, "PayStyle", x.payStyle, "MemberCardNo", mb.cardNo, "TopUpState", x.state))));
            o.put("PayRecordList", toList(st.payRecs.stream().filter(r -> r.s("memberNo").equals(mb.memberNo) && (id.isEmpty() || r.s("BillNo").equals(id)))
                    .map(Api::pub)));
        });
        get(map, "SelectTopUpType", 'S', (q, o) -> {
            Member mb = q.member();
            o.put("TypeList", toList(objs(st.d.getAsJsonArray("topUp"))
                    .map(t -> m("KeyID", str(t, "id"), "Money", enc(str(t, "money")), "PresentIntegral", enc(str(t, "points"))))));
            o.put("PayPasswordSet", mb != null && !mb.payPwd.isEmpty());
        });
        get(map, "MakeQRcode", 'S', (q, o) -> {
            Member mb = q.me();
            String code = "TDL" + mb.cardNo + fmt("yyMMddHHmmss", System.currentTimeMillis()) + (1000 + st.random.nextInt(9000));
            st.qrCodes.put(code, new String[]{mb.memberNo, String.valueOf(System.currentTimeMillis() + 60_000)});
            o.put("QRcode", code);
        });
        get(map, "SelectQRcodeIsPay", 'S', (q, o) -> {
            String[] c = st.qrCodes.get(q.s("strQRcode"));
            check(c != null, "付款码无效");
            check(System.currentTimeMillis() < Long.parseLong(c[1]), "付款码已过期，请刷新");
            throw new Fail("等待收银员扫码付款");
        });
        get(map, "GetAddMoeny", 'Z', (q, o) -> {
            Member mb = q.me();
            Order x = st.order(q.s("out_trade_no"));
            check(x != null && (x.memberNo.isEmpty() || x.memberNo.equals(mb.memberNo)), "订单不存在");
            check(!x.paidAt.isEmpty(), "订单未支付");
            check(!x.redPacketTaken, "该订单的红包已领取");
            int money = st.d.get("orderRedEnvelope").getAsInt();
            check(money > 0, "暂无红包活动");
            x.redPacketTaken = true;
            st.redEnvelope(mb, money, "下单红包");
            st.message(mb, Store.MSG_RED, "下单红包", "恭喜获得" + money + "元红包");
            o.putAll(m("money", String.valueOf(money), "Msg", "恭喜获得" + money + "元红包"));
        });
        get(map, "UnLockUserCoupon", 'S', (q, o) -> {
            Member mb = q.me();
            List<String> want = ids(q.s("couponIds"));
            List<RedEnv> locked = toList(st.reds.stream().filter(r -> r.memberNo.equals(mb.memberNo) && r.locked && want.contains(r.id)));
            locked.forEach(r -> r.locked = false);
            o.put("Count", locked.size());
        });
    }

    // ---- table bills: pre-order, self checkout ----

    private static void tables(Map<String, Endpoint> map, Store st) {
        post(map, "NewPreOrderDish", 'S', (q, o) -> {
            JsonObject obj = json(q.raw("strObject"));
            JsonObject shop = st.needShop(q.s("OrganizationNo").isEmpty() ? field(obj, "ScanShopNo") : q.s("OrganizationNo"));
            count(q.s("ConsumerNum").isEmpty() ? field(obj, "ConsumerNum") : q.s("ConsumerNum"), "就餐人数");
            List<Line> lines = list();
            for (JsonObject d : toList(objs(arr(obj, "Dish")))) {
                String id = field(d, "DishID");
                JsonObject dish = st.dishes.containsKey(id) ? st.dishes.get(id) : st.combos.get(id);
                check(dish != null, "菜品不存在：" + field(d, "DishName"));
                check(!st.soldOut(shop, id), str(dish, "name") + "已售罄");
                Line l = st.line(dish, count(field(d, "DishQuantity"), str(dish, "name") + "数量"));
                for (JsonObject c : dish.has("groups") ? toList(objs(arr(d, "LstDishInfo"))) : Collections.<JsonObject>emptyList()) {
                    check(st.dishes.containsKey(field(c, "DishID")), "套餐菜品不存在");
                    Line p = st.line(st.dishes.get(field(c, "DishID")), count(field(c, "DishQuantity"), "套餐菜品数量"));
                    p.price = 0;
                    l.compose.add(p);
                }
                lines.add(l);
            }
            check(!lines.isEmpty(), "请选择菜品");
            Order b = st.bill(str(shop, "id"), q.s("TableNO").isEmpty() ? field(obj, "TableNo") : q.s("TableNO"), Store.OPEN);
            b.lines.addAll(lines);
            b.remark = "就餐人数" + q.s("ConsumerNum");
            o.put("ErrorInfo", "下单成功：" + str(shop, "name") + b.table + "号桌，" + lines.size() + "道菜，合计" + f2(Store.total(lines)) + "元");
        });
        get(map, "AutoSelectAccount", 'S', (q, o) -> {
            Member mb = q.member();
            Order b = st.bill(q.s("strShopNo"), q.s("strTableNo"), Store.OPEN_FROM_MENU);
            double total = Store.total(b.lines), request = st.discounted(b.lines, mb);
            int pct = st.discount(mb);
            List<Object> dishes = list();
            for (Line l : b.lines) {
                dishes.add(m("deductByFoodCoupons", 0, "DishName", l.name, "AfterDiscountPrice", f2(l.discount ? l.price * pct / 100 : l.price),
                        "DishID", l.id, "DishMoney", f2(l.price * l.qty), "Sort", String.valueOf(dishes.size() + 1), "DishUnit", l.unit,
                        "DishQuantity", String.valueOf(l.qty), "DishPrice", f2(l.price), "UseCouponFlag", "Y", "GroupDishFlag", l.compose.isEmpty() ? "N" : "Y",
                        "ComposeDishLst", toList(l.compose.stream().map(c -> m("DishName", c.name, "DishID", c.id, "DishPrice", f2(c.price),
                                "DishUnit", c.unit, "DishQuantity", String.valueOf(c.qty), "GroupDishFlag", "N")))));
            }
            o.putAll(m("TotalPrice", enc(f2(total)), "RequestPrice", enc(f2(request)), "DiscountPrice", enc(f2(total - request)),
                    "BillIntegral", enc(mb == null ? 0 : (int) request), "BillNo", b.id, "TableNo", b.table, "TableName", b.table + "号桌", "Dish", dishes));
        });
        post(map, "AutoConfirmAccountNew", 'S', (q, o) -> {
            Member mb = q.member();
            Order b = st.bill(q.s("strShopNo"), q.s("strTableNo"), Store.LOOKUP);
            check(b != null && !b.lines.isEmpty(), "该桌台暂无账单");
            check(b.paidAt.isEmpty(), "账单已支付");
            String sent = q.s("strTotalPrice");
            check(!sent.matches("[0-9.]+") || Math.abs(Double.parseDouble(sent) - Store.total(b.lines)) < 0.005, "账单金额已变化，请刷新后重试");
            List<String> redIds = ids(q.s("couponIds")), couponIds = ids(q.s("strMemberCouponIds") + "," + q.s("strDishCouponIds"));
            check(mb != null || redIds.size() + couponIds.size() == 0, "请先登录");
            List<RedEnv> reds = list();
            List<Coupon> used = list();
            double deduct = 0, spend = 0;
            for (String id : redIds) {
                RedEnv r = first(st.reds, x -> x.id.equals(id) && x.memberNo.equals(mb.memberNo) && !x.used && (Store.usable(x) || b.id.equals(x.billNo)));
                check(r != null, "红包不可用");
                reds.add(r);
                deduct += r.money;
            }
            Map<String, Integer> dishLeft = new LinkedHashMap<>();
            b.lines.forEach(l -> dishLeft.merge(l.id, l.qty, Integer::sum));
            for (String id : couponIds) {
                Coupon c = first(st.coupons, x -> x.id.equals(id) && x.memberNo.equals(mb.memberNo) && Store.usableAt(x, b.shopId));
                check(c != null && !used.contains(c), "优惠券不可用");
                if ("dish".equals(c.kind)) {
                    check(dishLeft.getOrDefault(c.dish, 0) > 0, "账单中没有" + c.name + "可抵扣的菜品");
                    dishLeft.merge(c.dish, -1, Integer::sum);
                    deduct += first(b.lines, l -> l.id.equals(c.dish)).price;
                } else {
                    check((spend += c.target) <= Store.total(b.lines) + 0.005, "消费满" + money(c.target) + "元才能使用" + c.name);
                    deduct += c.value;
                }
                used.add(c);
            }
            // A cash coupon (抵用券) takes the place of the card discount, as the app shows it.
            boolean cash = used.stream().anyMatch(c -> !"dish".equals(c.kind));
            double pay = r2(Math.max(0, (cash ? Store.total(b.lines) : st.discounted(b.lines, mb)) - deduct));
            boolean wallet = pay > 0 && wallet(q, q.s("strPayStyle"));
            b.real = pay;
            o.putAll(m("IsCallCoupon", false, "couponMoney", "0", "listMemberCoupon", list()));
            if (pay > 0 && !wallet) {
                b.locked = true;
                reds.forEach(r -> {
                    r.locked = true;
                    r.billNo = b.id;
                });
                o.put("ErrorInfo", "请完成支付" + f2(pay) + "元");
                return;
            }
            if (wallet) {
                check(mb != null, "请先登录");
                st.walletPay(q, mb, "strPayPsw", pay, b.shopId, b.id);
            }
            paid(b, wallet ? "余额支付" : "优惠券抵扣");
            b.memberNo = mb == null ? "" : mb.memberNo;
            b.locked = false;
            reds.forEach(r -> {
                r.used = true;
                r.locked = false;
                r.billNo = b.id;
            });
            used.forEach(c -> {
                c.used = true;
                c.billNo = b.id;
            });
            List<Coupon> got = st.reward(mb, b);
            o.putAll(m("IsCallCoupon", !got.isEmpty(), "couponMoney", money(got.stream().mapToDouble(c -> c.value).sum()),
                    "listMemberCoupon", toList(got.stream().map(st::couponMessage)), "ErrorInfo", "支付成功，实付" + f2(pay) + "元"));
        });
        get(map, "AutoPay", 'S', (q, o) -> {
            Order b = st.bill(q.s("strShopNo"), q.s("strTableNo"), Store.LOOKUP);
            check(b != null, "该桌台暂无账单");
            check(!b.paidAt.isEmpty(), "账单未支付");
            o.putAll(m("IsCallCoupon", false, "couponMoney", "0", "listMemberCoupon", list(), "ErrorInfo", "支付成功"));
        });
        get(map, "AutoNoPayUnlock", 'S', (q, o) -> {
            Order b = st.bill(q.s("strShopNo"), q.s("strTableNo"), Store.LOOKUP);
            check(b != null, "该桌台暂无账单");
            b.locked = false;
            st.reds.stream().filter(r -> r.locked && r.billNo.equals(b.id)).forEach(r -> r.locked = false);
            o.put("ErrorInfo", "账单已解锁");
        });
        get(map, "PayOrderAddComment", 'M', (q, o) -> {
            Order b = st.order(q.s("strBillNo"));
            check(b != null && b.kind == 'B', "账单不存在");
            check(!b.paidAt.isEmpty(), "账单未支付，不能评价");
            check(b.comment.isEmpty(), "该账单已评价");
            check(!q.s("strComment").isEmpty() || !q.s("strStarLevel").isEmpty(), "请填写评价内容");
            b.comment = q.s("strComment");
            b.star = q.s("strStarLevel");
            o.put("Message", "评价成功");
        });
        get(map, "Coupon", 'S', (q, o) -> {
            Member mb = q.me();
            Order b = st.order(q.s("cyPayBillNo"));
            check(b != null && b.kind == 'B' && (b.memberNo.isEmpty() || b.memberNo.equals(mb.memberNo)), "账单不存在");
            check(!b.paidAt.isEmpty(), "账单未支付");
            o.put("GetAppCouponMessagelist", toList(st.reward(mb, b).stream().map(st::couponMessage)));
        });
        get(map, "InsertCouponValidLogNew", 'S', (q, o) -> {
            Member mb = q.me();
            Order b = st.payBill(q.s("strPayBillNo"));
            check(b != null && b.paidAt.isEmpty(), "订单不存在或已支付");
            for (String id : ids(q.s("strMemberCouponIds") + "," + q.s("strDishCouponIds"))) {
                check(first(st.coupons, c -> c.id.equals(id) && c.memberNo.equals(mb.memberNo) && Store.usable(c)) != null, "优惠券不可用");
            }
            for (String id : ids(q.s("strCouponIds"))) {
                RedEnv r = first(st.reds, x -> x.id.equals(id) && x.memberNo.equals(mb.memberNo) && Store.usable(x));
                check(r != null, "红包不可用");
                r.locked = true;
                r.billNo = b.id;
            }
            o.putAll(m("IsCallCoupon", false, "ErrorInfo", "已记录，待支付完成后核销"));
        });
    }

    // ---- home coupons, member coupons, red envelopes ----

    private static void coupons(Map<String, Endpoint> map, Store st) {
        get(map, "SelectCouponProvince", 'S', (q, o) -> o.put("clty", toList(objs(st.d.getAsJsonArray("coupons"))
                .map(c -> str(c, "province")).distinct().map(p -> m("CityName", p)))));
        get(map, "SelectCoupon", 'S', (q, o) -> {
            String province = q.s("strProvince");
            o.put("couponDetail", "");
            o.put("couponlist", toList(objs(st.d.getAsJsonArray("coupons"))
                    .filter(c -> province.isEmpty() || Store.sameArea(province, str(c, "province")) || Store.sameArea(province, str(c, "city")))
                    .filter(c -> System.currentTimeMillis() <= Store.parse(str(c, "ledEnd")))
                    .map(c -> m("CouponID", str(c, "id"), "AreaCityName", str(c, "city"), "CouponName", str(c, "name"),
                            "AppBigImg", q.img("coupon_" + str(c, "id") + "_b.png"), "AppSmallImg", q.img("coupon_" + str(c, "id") + "_s.png"),
                            "Zan", String.valueOf(st.zan.get("coupon:" + str(c, "id"))), "LedOutDateTime", fmt(SL, Store.parse(str(c, "ledEnd")))))));
        });
        get(map, "SelectCouponDetail", 'S', (q, o) -> {
            JsonObject c = template(st, q.s("strCoupponID"));
            long claimed = st.coupons.stream().filter(x -> x.template.equals(str(c, "id"))).count();
            o.put("couponDetail", m("CouponID", str(c, "id"), "AreaCityName", str(c, "city"), "CouponName", str(c, "name"),
                    "AppBigImg", q.img("coupon_" + str(c, "id") + "_b.png"), "AppSmallImg", q.img("coupon_" + str(c, "id") + "_s.png"),
                    "Zan", String.valueOf(st.zan.get("coupon:" + str(c, "id"))), "LedStartTime", fmt(SL, Store.parse(str(c, "ledStart"))),
                    "LedOutDateTime", fmt(SL, Store.parse(str(c, "ledEnd"))), "UseRule", str(c, "rule"), "CouponTotal", str(c, "total"),
                    "LimitNum", str(c, "limit"), "LedTotal", String.valueOf(claimed), "ValidState", "有效",
                    "UseOutDateTime", fmt(SL, System.currentTimeMillis() + (long) dbl(c, "useDays") * DAY), "AppButtonContent", snapState(st, q.member(), c)));
            o.put("couponlist", list());
        });
        get(map, "CouponAddZan", 'E', (q, o) -> like(st, q, "coupon", q.s("strCouponID")));
        get(map, "AddHomeCoupon", 'S', (q, o) -> {
            Member mb = q.me();
            JsonObject c = template(st, q.s("strCouponID"));
            String state = snapState(st, mb, c);
            check("立即领取".equals(state), "已领取".equals(state) ? "每人限领" + str(c, "limit") + "张，您已领取" : "优惠券" + state);
            Coupon got = st.issue(mb, str(c, "id"), c, "home");
            o.putAll(m("ErrorInfo", "领取成功", "GetHomeCouponMessagelist", Arrays.asList(homeCoupon(got)), "GetAppEleCouponMessagelist", list(),
                    "GetAppCouponMessagelist", list()));
        });
        get(map, "GetMemberHomeCoupon", 'S', (q, o) -> {
            Member mb = q.me();
            boolean valid = "0".equals(q.s("CouponState"));
            o.putAll(m("GetHomeCouponMessagelist", toList(st.coupons.stream().filter(c -> c.memberNo.equals(mb.memberNo) && "home".equals(c.source)
                    && Store.usable(c) == valid).map(Api::homeCoupon)), "GetAppCouponMessagelist", list(), "GetAppEleCouponMessagelist", list()));
        });
        get(map, "GetMemberCoupon", 'S', (q, o) -> {
            Member mb = q.me();
            String cat = q.s("CouponCategory"), org = q.s("strOrgNo"), state = q.s("CouponState");
            o.put("GetAppCouponMessagelist", toList(st.coupons.stream().filter(c -> c.memberNo.equals(mb.memberNo))
                    .filter(c -> cat.isEmpty() || "all".equalsIgnoreCase(cat) || cat.equals(c.kind))
                    .filter(c -> org.isEmpty() || c.shops.isEmpty() || c.shops.contains(org))
                    .filter(c -> "0".equals(state) ? Store.usable(c) : "1".equals(state) ? c.used : !"2".equals(state) || (!c.used && !Store.usable(c)))
                    .limit(q.s("CouponNum").matches("\\d+") ? Long.parseLong(q.s("CouponNum")) : Long.MAX_VALUE).map(st::couponMessage)));
        });
        get(map, "GetMemberCouponNew", 'S', (q, o) -> {
            Member mb = q.me();
            boolean valid = "0".equals(q.s("State"));
            o.put("GetAppCouponMessagelist", toList(st.reds.stream().filter(r -> r.memberNo.equals(mb.memberNo)
                    && (!r.used && System.currentTimeMillis() <= r.end) == valid).map(st::redMessage)));
        });
        get(map, "GetMemberPayBillCoupon", 'S', (q, o) -> {
            Member mb = q.me();
            String shop = q.s("strOrgNo");
            o.put("UserCouponList", toList(st.reds.stream().filter(r -> r.memberNo.equals(mb.memberNo) && Store.usable(r)).map(st::redMessage)));
            for (String kind : new String[]{"cash", "dish"}) {
                o.put(kind.equals("cash") ? "MemberCouponList" : "DishCouponList", toList(st.coupons.stream()
                        .filter(c -> c.memberNo.equals(mb.memberNo) && kind.equals(c.kind) && Store.usableAt(c, shop)).map(st::couponMessage)));
            }
        });
    }

    static JsonObject template(Store st, String id) {
        JsonObject c = find(st.d.getAsJsonArray("coupons"), id);
        check(c != null, "优惠券不存在");
        return c;
    }

    /** The home coupon's button text for this member: 立即领取 when they may snap it up. */
    static String snapState(Store st, Member mb, JsonObject c) {
        long now = System.currentTimeMillis();
        long claimed = st.coupons.stream().filter(x -> x.template.equals(str(c, "id"))).count();
        long mine = mb == null ? 0 : st.coupons.stream().filter(x -> x.template.equals(str(c, "id")) && x.memberNo.equals(mb.memberNo)).count();
        return now < Store.parse(str(c, "ledStart")) ? "未开始" : now > Store.parse(str(c, "ledEnd")) ? "已结束"
                : mine >= dbl(c, "limit") ? "已领取" : claimed >= dbl(c, "total") ? "已抢光" : "立即领取";
    }

    static Map<String, Object> homeCoupon(Coupon c) {
        return m("ID", c.id, "CouponName", c.name, "CouponNo", c.no, "UseStartTime", fmt(SL, c.start), "UseEndTime", fmt(SL, c.end),
                "UseState", c.used ? "已使用" : Store.usable(c) ? "未使用" : "已过期", "UseRule", c.rule);
    }

    // ---- points gifts ----

    private static void gifts(Map<String, Endpoint> map, Store st) {
        get(map, "SelectGiftCategory", 'S', (q, o) -> o.put("GiftCategory", toList(objs(st.d.getAsJsonArray("giftCategories"))
                .map(c -> m("ID", c.get("id").getAsInt(), "CategoryName", str(c, "name"), "Remark", str(c, "remark"), "Sort", c.get("sort").getAsInt(),
                        "isselect", false)))));
        get(map, "SelectGiftNew", 'S', (q, o) -> {
            double min = q.s("strIntegralMin").matches("[0-9.]+") ? Double.parseDouble(q.s("strIntegralMin")) : 0;
            double max = q.s("strIntegralMax").matches("[0-9.]+") ? Double.parseDouble(q.s("strIntegralMax")) : Double.MAX_VALUE;
            o.put("Gift", toList(objs(st.d.getAsJsonArray("gifts")).filter(g -> dbl(g, "points") >= min && dbl(g, "points") <= max)
                    .sorted(sorter(q.s("strSort"), "points", g -> changeCount(st, g)))
                    .map(g -> m("GiftID", str(g, "id"), "GiftName", str(g, "name"), "CategoryID", str(g, "cat"), "ChangeCount", String.valueOf(changeCount(st, g)),
                            "GiftValue", str(g, "value"), "GiftIntegral", enc(str(g, "points")), "GiftDetail", str(g, "detail"), "GiftColor", "",
                            "AppImgSmall", q.img("gift_" + str(g, "id") + "_s.png"), "AppImgBig", q.img("gift_" + str(g, "id") + "_b.png"),
                            "UnSale", flag(g, "unSale") ? "True" : "False", "UnSaleReason", str(g, "unSaleReason"), "ExchangeType", str(g, "exchangeType")))));
        });
        post(map, "NewMemberChangeGift", 'S', (q, o) -> {
            Member mb = q.me();
            JsonObject obj = json(q.raw("strObject"));
            check(field(obj, "MemberCardNo").isEmpty() || field(obj, "MemberCardNo").equals(mb.cardNo), "会员信息不一致");
            Map<JsonObject, Integer> items = new LinkedHashMap<>();
            for (JsonObject e : toList(objs(arr(obj, "Gift")))) {
                JsonObject g = find(st.d.getAsJsonArray("gifts"), field(e, "GiftID"));
                check(g != null, "礼品不存在：" + field(e, "GiftID"));
                check(!flag(g, "unSale"), str(g, "unSaleReason").isEmpty() ? str(g, "name") + "暂停兑换" : str(g, "unSaleReason"));
                items.merge(g, count(field(e, "OrderNum"), str(g, "name") + "数量"), Integer::sum);
            }
            check(!items.isEmpty(), "请选择礼品");
            int need = items.entrySet().stream().mapToInt(e -> e.getValue() * (int) dbl(e.getKey(), "points")).sum();
            boolean mail = items.keySet().stream().anyMatch(g -> "1".equals(str(g, "exchangeType")));
            String address = field(obj, "MemberAddress").replace("null", ""), mobile = field(obj, "Moblie").replace("null", "");
            check(!mail || !(address.isEmpty() || mobile.isEmpty() || field(obj, "Deliveryname").replace("null", "").isEmpty()), "请选择收货地址");
            check(need <= mb.points, "积分不足，需要" + need + "积分，当前" + mb.points + "积分");
            mb.points -= need;
            items.forEach((g, n) -> {
                boolean byMail = "1".equals(str(g, "exchangeType"));
                st.counters.merge("gift:" + str(g, "id"), n, Integer::sum);
                st.giftRecs.add(new Rec("OrderID", st.id("LP"), "memberNo", mb.memberNo, "OrganizationName", "会员积分商城", "MaterialName", str(g, "name"),
                        "MaterialNum", String.valueOf(n), "OperateTime", now(), "OrderState", byMail ? "待发货" : "已兑换", "LogisticsName", "",
                        "LogisticsNo", "", "MemberAddress", byMail ? address : "", "Moblie", mobile.isEmpty() ? mb.mobile : mobile));
                for (int i = 0; !byMail && i < n; i++) {
                    st.vouchers.add(new Rec("AddTime", now(), "GiftID", str(g, "id"), "GiftVoucherNO", String.valueOf(1000000000L + st.random.nextInt(999999999)),
                            "GiftVoucherName", str(g, "name"), "Id", st.id("PZ"), "MemberCardNo", mb.cardNo, "MemberNo", mb.memberNo, "ValidState", true));
                }
            });
            st.message(mb, Store.MSG_VIP, "礼品兑换", "您已使用" + need + "积分兑换礼品，剩余" + mb.points + "积分");
            o.put("ErrorInfo", "兑换成功，消耗" + need + "积分");
        });
        get(map, "SelectChangeGift", 'S', (q, o) -> {
            Member mb = q.me();
            o.putAll(m("MemberCardNo", mb.cardNo, "gift", toList(newest(st.giftRecs).stream().filter(r -> r.s("memberNo").equals(mb.memberNo)).map(Api::pub))));
        });
        get(map, "DeleteGiftOrder", 'S', (q, o) -> {
            Member mb = q.me();
            Rec r = first(st.giftRecs, x -> x.s("OrderID").equals(q.s("strOrderID")) && x.s("memberNo").equals(mb.memberNo));
            check(r != null && (q.s("strGiftName").isEmpty() || r.s("MaterialName").equals(q.s("strGiftName"))), "兑换记录不存在");
            st.giftRecs.remove(r);
            o.put("ErrorInfo", "记录已删除");
        });
        get(map, "GetMemberGiftVoucher", 'S', (q, o) -> {
            Member mb = q.me();
            boolean valid = "0".equals(q.s("ValidState"));
            o.put("Data", toList(st.vouchers.stream().filter(v -> v.s("MemberNo").equals(mb.memberNo) && valid == Boolean.TRUE.equals(v.get("ValidState")))));
        });
    }

    static int changeCount(Store st, JsonObject g) {
        return (int) dbl(g, "changeCount") + st.counters.getOrDefault("gift:" + str(g, "id"), 0);
    }

    // ---- addresses, messages ----

    private static void mine(Map<String, Endpoint> map, Store st) {
        get(map, "SelectAddress", 'S', (q, o) -> {
            Member mb = q.me();
            o.put("Address", toList(st.addresses.stream().filter(a -> a.s("memberNo").equals(mb.memberNo)).map(Api::pub)));
        });
        get(map, "SetAddress", 'S', (q, o) -> {
            Member mb = q.me();
            check(!q.s("strArea").isEmpty() && !q.s("strStreetAddress").isEmpty(), "请填写完整地址");
            check(!q.s("strDeliveryname").isEmpty(), "请填写收货人");
            check(isMobile(q.s("strMoblie")), "手机号格式不正确");
            Rec a = first(st.addresses, x -> x.s("KeyID").equals(q.s("strKeyID")) && x.s("memberNo").equals(mb.memberNo));
            check(a != null || q.s("strKeyID").isEmpty(), "地址不存在");
            if (a == null) {
                check(st.addresses.stream().filter(x -> x.s("memberNo").equals(mb.memberNo)).count() < 10, "最多保存10个地址");
                st.addresses.add(a = new Rec("Result", "true", "KeyID", st.id("DZ"), "memberNo", mb.memberNo, "ErrorInfo", ""));
            }
            a.putAll(m("Area", q.s("strArea"), "StreetAddress", q.s("strStreetAddress"), "Deliveryname", q.s("strDeliveryname"),
                    "Moblie", q.s("strMoblie"), "Telephone", q.s("strTelephone"), "ZipCode", q.s("strZipCode")));
            o.put("ErrorInfo", "地址已保存");
        });
        get(map, "DeleteAddress", 'S', (q, o) -> {
            Member mb = q.me();
            check(st.addresses.removeIf(x -> x.s("KeyID").equals(q.s("strKeyID")) && x.s("memberNo").equals(mb.memberNo)), "地址不存在");
            o.put("ErrorInfo", "地址已删除");
        });
        get(map, "PushMessageNew", 'S', (q, o) -> {
            Member mb = q.me();
            o.put("MemberCardNo", mb.cardNo);
            o.put("Type", toList(objs(st.d.getAsJsonArray("messageTypes")).map(t -> m("MessageTypeID", str(t, "id"), "MessageTypeName", str(t, "name"),
                    "ImageUrl", q.img(str(t, "image")), "message", toList(newest(st.messages).stream()
                            .filter(r -> r.s("memberNo").equals(mb.memberNo) && r.s("type").equals(str(t, "id"))).map(Api::pub))))));
        });
        get(map, "MessageRead", 'S', (q, o) -> {
            Member mb = q.me();
            Rec r = first(st.messages, x -> x.s("ID").equals(q.s("strID")) && x.s("memberNo").equals(mb.memberNo));
            check(r != null, "消息不存在");
            r.put("ReadFlag", "Y");
            o.put("ErrorInfo", "已读");
        });
    }
}
