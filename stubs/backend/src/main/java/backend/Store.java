package backend;

import backend.TudaliBackend.Fail;
import backend.TudaliBackend.Req;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.Predicate;

import static backend.TudaliBackend.enc;
import static backend.TudaliBackend.m;

/**
 * The stand-in backend's state: the seed catalogue from data.json (read-only) and everything that
 * changes while it runs (members, orders, coupons, queue tickets, ...), with the business rules
 * that several endpoints share. All access happens under the store's lock (see {@link Api#run}).
 */
final class Store {
    static final String DT = "yyyy-MM-dd HH:mm:ss";
    static final String MSG_VIP = "0a7f8da6-5fd7-4a93-a3ef-04090b622bde";
    static final String MSG_TAKEOUT = "025e1671-0cac-46c9-98ce-05100e7ff000";
    static final String MSG_RED = "c76e55b0-82cc-4063-ae77-0e00abcff297";
    static final long DAY = 86_400_000L;

    final JsonObject d;
    final Map<String, JsonObject> dishes = new HashMap<>();
    final Map<String, JsonObject> combos = new HashMap<>();
    final Map<String, Integer> zan = new HashMap<>();
    final Set<String> liked = new HashSet<>();
    final Map<String, Integer> counters = new HashMap<>();
    final List<Member> members = new ArrayList<>();
    final List<RedEnv> reds = new ArrayList<>();
    final List<Coupon> coupons = new ArrayList<>();
    final List<Order> orders = new ArrayList<>();
    final List<Rec> giftRecs = new ArrayList<>();
    final List<Rec> vouchers = new ArrayList<>();
    final List<Rec> eleCoupons = new ArrayList<>();
    final List<Rec> payRecs = new ArrayList<>();
    final List<Rec> addresses = new ArrayList<>();
    final List<Rec> messages = new ArrayList<>();
    final List<Rec> feedback = new ArrayList<>();
    final List<Ticket> tickets = new ArrayList<>();
    final Map<String, String[]> smsCodes = new HashMap<>();
    final Map<String, String[]> smsSessions = new HashMap<>();
    final Map<String, String[]> qrCodes = new HashMap<>();
    final long startedAt = System.currentTimeMillis();
    /** The time the backend reports (SelectTime) and keeps takeout hours by; empty = the wall clock. */
    String clock = "";
    final Random random = new Random();
    private int seq = 1000;

    /** A member; seeded straight from data.json (pwd and payPwd hold MD5 hex, imei the last login device). */
    static final class Member {
        String cardNo, memberNo, mobile, pwd, payPwd, name, sex, email, birthday, area, level, expire, imei;
        int points;
        double balance;
    }

    /** A red envelope (红包): whole yuan, usable on takeout and self checkout. */
    static final class RedEnv {
        String id, memberNo, created, source, billNo = "";
        int money;
        long start, end;
        boolean used, locked;
    }

    /** A member coupon: cash (抵用券) or dish (菜品券); source "home" when snapped up on the home page. */
    static final class Coupon {
        String id, no, memberNo, template, name, kind, dish, source, rule, billNo = "";
        double value, target;
        long start, end;
        boolean used;
        List<String> shops = new ArrayList<>();
    }

    /** One ordered dish or goods line; compose holds a combo's chosen dishes. */
    static final class Line {
        String id, name, unit;
        int qty;
        double price;
        boolean discount;
        List<Line> compose = new ArrayList<>();
    }

    /** Takeout (T), shop (S), table bill (B) or top-up (U) order. */
    static final class Order {
        char kind;
        String id, memberNo = "", state, created, paidAt = "", payStyle = "", shopId = "", table = "", mobile = "", name = "",
                sex = "", address = "", zip = "", remark = "", booking = "", comment = "", star = "", redEnv = "", eatType = "";
        double money, real, freight;
        int points;
        boolean locked, rewarded, redPacketTaken;
        List<Line> lines = new ArrayList<>();
        List<String[]> log = new ArrayList<>();

        Order(char kind, String id, Member mb, String state) {
            this.kind = kind;
            this.id = id;
            this.memberNo = mb == null ? "" : mb.memberNo;
            this.state = state;
            this.created = now();
        }
    }

    /** A queue ticket; callAt is when the restaurant calls it. */
    static final class Ticket {
        String id, shopId, no, phone, memberNo, created;
        int type, people;
        long callAt;
        boolean cancelled, deleted;
    }

    /** A generic record (gift exchange, voucher, e-coupon, payment, address, message, feedback). */
    static final class Rec extends HashMap<String, Object> {
        private static final long serialVersionUID = 1L;

        Rec(Object... kv) {
            putAll(m(kv));
        }

        String s(String k) {
            Object v = get(k);
            return v == null ? "" : String.valueOf(v);
        }
    }

    Store(String json) {
        d = JsonParser.parseString(json).getAsJsonObject();
        d.getAsJsonArray("dishes").forEach(e -> dishes.put(str(e, "id"), e.getAsJsonObject()));
        d.getAsJsonArray("combos").forEach(e -> combos.put(str(e, "id"), e.getAsJsonObject()));
        for (String[] k : new String[][]{{"dishes", "dish"}, {"combos", "dish"}, {"coupons", "coupon"}, {"activities", "activity"}}) {
            d.getAsJsonArray(k[0]).forEach(e -> zan.put(k[1] + ":" + str(e, "id"), (int) dbl(e, "zan")));
        }
        for (JsonElement e : d.getAsJsonArray("members")) {
            JsonObject o = e.getAsJsonObject();
            Member mb = TudaliBackend.GSON.fromJson(o, Member.class);
            members.add(mb);
            for (JsonElement r : o.getAsJsonArray("redEnvelopes")) {
                redEnvelope(mb, r.getAsInt(), "开户红包");
            }
            for (JsonElement c : o.getAsJsonArray("coupons")) {
                issue(mb, c.getAsString(), d.getAsJsonObject("memberCouponTemplates").getAsJsonObject(c.getAsString()), "seed");
            }
        }
        for (JsonElement e : d.getAsJsonArray("messages")) {
            message(byCard(str(e, "card")), str(e, "type"), str(e, "title"), str(e, "content"));
        }
        for (JsonElement e : d.getAsJsonArray("bills")) {
            Order b = bill(str(e, "shop"), str(e, "table"), OPEN);
            for (JsonElement l : e.getAsJsonObject().getAsJsonArray("dishes")) {
                b.lines.add(line(dishes.get(l.getAsJsonArray().get(0).getAsString()), l.getAsJsonArray().get(1).getAsInt()));
            }
        }
        JsonObject waiting = d.getAsJsonObject("queue").getAsJsonObject("waiting");
        for (Map.Entry<String, JsonElement> e : waiting.entrySet()) {
            JsonArray counts = e.getValue().getAsJsonArray();
            for (int t = 0; t < counts.size(); t++) {
                for (int i = 0; i < counts.get(t).getAsInt(); i++) {
                    ticket(e.getKey(), t, "", null, queueTypes().get(t).getAsJsonObject().get("min").getAsInt());
                }
            }
        }
    }

    // ---- small helpers ----

    static String str(JsonElement o, String k) {
        JsonElement v = o.getAsJsonObject().get(k);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    static double dbl(JsonElement o, String k) {
        JsonElement v = o.getAsJsonObject().get(k);
        return v == null ? 0 : v.getAsDouble();
    }

    static boolean flag(JsonElement o, String k) {
        JsonElement v = o.getAsJsonObject().get(k);
        return v != null && v.getAsBoolean();
    }

    static String fmt(String pattern, long t) {
        return new SimpleDateFormat(pattern, Locale.ROOT).format(new Date(t));
    }

    static String now() {
        return fmt(DT, System.currentTimeMillis());
    }

    long clockMillis() {
        return clock.isEmpty() ? System.currentTimeMillis() : parse(clock);
    }

    static long parse(String dt) {
        try {
            return new SimpleDateFormat(DT, Locale.ROOT).parse(dt).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    static double r2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static String f2(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    /** Money as the app shows it: "12" or "12.5". */
    static String money(double v) {
        return r2(v) == Math.rint(r2(v)) ? String.valueOf((long) Math.rint(v)) : String.valueOf(r2(v));
    }

    String id(String prefix) {
        return prefix + fmt("yyMMdd", System.currentTimeMillis()) + (++seq);
    }

    static boolean isMobile(String s) {
        return s.matches("1[3-9]\\d{9}");
    }

    /** "余额"/wallet style names; the app sends its own resource strings, so match loosely. */
    static boolean isWallet(String style) {
        String s = style.toLowerCase(Locale.ROOT);
        return s.contains("wallet") || s.contains("balance") || s.contains("余额") || s.contains("钱包") || s.contains("工钱") || s.contains("会员卡");
    }

    static boolean isThirdParty(String style) {
        String s = style.toLowerCase(Locale.ROOT);
        return s.contains("wechat") || s.contains("weixin") || s.contains("alipay") || s.contains("微信") || s.contains("支付宝");
    }

    /** Province names from maps and from data may differ by a trailing 省/市. */
    static boolean sameArea(String a, String b) {
        String x = a.replaceAll("(省|市|自治区|特别行政区)$", "");
        String y = b.replaceAll("(省|市|自治区|特别行政区)$", "");
        return !x.isEmpty() && !y.isEmpty() && (x.contains(y) || y.contains(x));
    }

    static double km(double lon1, double lat1, double lon2, double lat2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    // ---- members ----

    static <T> T first(List<T> list, Predicate<T> p) {
        return list.stream().filter(p).findFirst().orElse(null);
    }

    Member byCard(String card) {
        return card.isEmpty() ? null : first(members, x -> card.equals(x.cardNo));
    }

    Member byMemberNo(String no) {
        return no.isEmpty() ? null : first(members, x -> no.equals(x.memberNo));
    }

    Member byMobile(String mobile) {
        return mobile.isEmpty() ? null : first(members, x -> mobile.equals(x.mobile));
    }

    /** A registered member (mobile bound) by mobile or card number. */
    Member byLogin(String info) {
        Member x = byMobile(info);
        if (x == null) {
            x = byCard(info);
        }
        return x == null || x.mobile.isEmpty() || x.pwd.isEmpty() ? null : x;
    }

    /** The card level (falls back to the first one). */
    JsonObject level(String level) {
        return Api.objs(d.getAsJsonArray("levels")).filter(e -> str(e, "level").equals(level)).findFirst()
                .orElse(d.getAsJsonArray("levels").get(0).getAsJsonObject());
    }

    /** Card discount in percent (95 = 5% off); 100 for visitors. */
    int discount(Member mb) {
        return mb == null ? 100 : Integer.parseInt(str(level(mb.level), "discount"));
    }

    Map<String, Object> loginBean(Member mb, boolean sameDevice) {
        long unread = messages.stream().filter(r -> r.s("memberNo").equals(mb.memberNo) && "N".equals(r.s("ReadFlag"))).count();
        long home = coupons.stream().filter(c -> c.memberNo.equals(mb.memberNo) && "home".equals(c.source) && usable(c)).count();
        long userCoupons = coupons.stream().filter(c -> c.memberNo.equals(mb.memberNo) && usable(c)).count();
        long redCount = reds.stream().filter(r -> r.memberNo.equals(mb.memberNo) && usable(r)).count();
        long ele = eleCoupons.stream().filter(r -> r.s("memberNo").equals(mb.memberNo) && "未使用".equals(r.s("UseState"))).count();
        long gv = vouchers.stream().filter(r -> r.s("MemberNo").equals(mb.memberNo) && Boolean.TRUE.equals(r.get("ValidState"))).count();
        return m("Result", "true", "AppCoupon", String.valueOf(userCoupons), "MemberUserName", mb.mobile, "MemberName", mb.name,
                "MemberSex", mb.sex, "MemberMobile", mb.mobile, "MemberEmail", mb.email, "MemberCardNo", mb.cardNo,
                "MemberIntegral", enc(mb.points), "MemberIntegralArea", mb.area, "ExpireDate", mb.expire,
                "CardStyleName", str(level(mb.level), "name"), "MemberStatus", "正常", "MemberBirthday", mb.birthday,
                "Message", "", "NReadMessageNum", String.valueOf(unread), "MemberBalance", enc(f2(mb.balance)),
                "CardDiscount", enc(discount(mb)), "CollectCouponNum", String.valueOf(home), "LuckyMoneyNum", String.valueOf(redCount),
                "UserCouponNum", String.valueOf(redCount), "MemberLevel", mb.level, "MemberNo", mb.memberNo,
                "EleCoupon", String.valueOf(ele), "HomeCoupon", String.valueOf(home), "GiftVoucher", String.valueOf(gv),
                "SameDevice", sameDevice);
    }

    /** Checks the pay password (RSA(MD5) in the parameter) and takes the amount from the wallet. */
    void walletPay(Req q, Member mb, String pswParam, double amount, String shopId, String billNo) {
        if (mb.payPwd.isEmpty()) {
            throw new Fail("请先设置支付密码");
        }
        if (!q.s(pswParam).equalsIgnoreCase(mb.payPwd)) {
            throw new Fail("支付密码错误");
        }
        if (amount > mb.balance + 1e-9) {
            throw new Fail("余额不足，当前余额" + f2(mb.balance) + "元");
        }
        mb.balance = r2(mb.balance - amount);
        mb.points += (int) amount;
        JsonObject shop = shop(shopId);
        payRecs.add(new Rec("memberNo", mb.memberNo, "MemberCardNo", mb.cardNo, "OrganizationNo", shopId,
                "OrganizationName", shop == null ? "土大力网上商城" : str(shop, "name"), "BillNo", billNo, "OperateTime", now(), "PayMoney", f2(amount)));
    }

    /** True when the pay-password parameter carries a password (not the MD5 of an empty entry). */
    static boolean hasPassword(Req q, String pswParam) {
        String p = q.s(pswParam);
        return !p.isEmpty() && !p.equalsIgnoreCase(TudaliBackend.md5(""));
    }

    void message(Member mb, String type, String title, String content) {
        if (mb != null) {
            messages.add(new Rec("ID", id("XX"), "memberNo", mb.memberNo, "type", type, "Title", title, "MessageContent", content,
                    "AddTime", now(), "ReadFlag", "N", "ImageUrl", ""));
        }
    }

    // ---- catalogue ----

    /** A shop by id (any case: the app lower-cases scanned codes) or by name. */
    JsonObject shop(String idOrName) {
        return Api.objs(d.getAsJsonArray("shops")).filter(e -> str(e, "id").equalsIgnoreCase(idOrName.trim()) || str(e, "name").equals(idOrName.trim()))
                .findFirst().orElse(null);
    }

    JsonObject needShop(String idOrName) {
        JsonObject s = shop(idOrName);
        if (s == null) {
            throw new Fail("门店不存在");
        }
        return s;
    }

    boolean soldOut(JsonObject shop, String dishId) {
        for (JsonElement e : shop.getAsJsonArray("soldOut")) {
            if (e.getAsString().equals(dishId)) {
                return true;
            }
        }
        return false;
    }

    String category(String catId) {
        for (JsonElement b : d.getAsJsonArray("brands")) {
            for (JsonElement c : b.getAsJsonObject().getAsJsonArray("categories")) {
                if (str(c, "id").equals(catId)) {
                    return str(c, "name");
                }
            }
        }
        return "";
    }

    /** A bill or order line priced from the menu (dish or combo). */
    Line line(JsonObject dish, int qty) {
        Line l = new Line();
        l.id = str(dish, "id");
        l.name = str(dish, "name");
        l.unit = str(dish, "unit");
        l.price = dbl(dish, "price");
        l.discount = flag(dish, "discount");
        l.qty = qty;
        return l;
    }

    static double total(List<Line> lines) {
        return r2(lines.stream().mapToDouble(l -> l.price * l.qty).sum());
    }

    /** What a member pays for the lines: the card discount applies to discountable dishes. */
    double discounted(List<Line> lines, Member mb) {
        int pct = discount(mb);
        return r2(lines.stream().mapToDouble(l -> l.price * l.qty * (l.discount ? pct / 100.0 : 1)).sum());
    }

    static final int LOOKUP = 0, OPEN = 1, OPEN_FROM_MENU = 2;

    /**
     * The latest bill of a table (LOOKUP: may be null), or its open bill, created when there is
     * none: empty (OPEN, for pre-orders) or as the POS would hold it, from the menu (OPEN_FROM_MENU).
     */
    Order bill(String shopId, String table, int mode) {
        JsonObject shop = needShop(shopId);
        int t;
        try {
            t = Integer.parseInt(table.trim());
        } catch (NumberFormatException e) {
            t = -1;
        }
        if (t < 1 || t > shop.get("tables").getAsInt()) {
            throw new Fail("桌台号不存在");
        }
        Order last = null;
        for (Order o : orders) {
            if (o.kind == 'B' && o.shopId.equals(str(shop, "id")) && o.table.equals(String.valueOf(t))) {
                last = o;
            }
        }
        if (mode == LOOKUP || (last != null && last.paidAt.isEmpty())) {
            return last;
        }
        // Ends in 8 clock digits, which the app replaces when it derives an Alipay pay id (see payBill).
        Order b = new Order('B', id("ZD") + fmt("ddHHmmss", System.currentTimeMillis()), null, "待付款");
        b.shopId = str(shop, "id");
        b.table = String.valueOf(t);
        if (mode == OPEN_FROM_MENU) {
            List<JsonObject> menu = new ArrayList<>();
            for (JsonObject x : dishes.values()) {
                if (!soldOut(shop, str(x, "id"))) {
                    menu.add(x);
                }
            }
            menu.sort((a, c) -> str(a, "id").compareTo(str(c, "id")));
            for (int i = 0; i < 3 && !menu.isEmpty(); i++) {
                JsonObject x = menu.get((t + i * 3) % menu.size());
                if (b.lines.stream().noneMatch(l -> l.id.equals(str(x, "id")))) {
                    b.lines.add(line(x, 1 + (t + i) % 2));
                }
            }
        }
        orders.add(b);
        return b;
    }

    /** Finds an order by id, also when sent as a pay id ("<order>A<card>"). */
    /** The order number in a pay id: the part before "A" and the member's card. */
    static String orderNo(String id) {
        return id.contains("A") ? id.substring(0, id.indexOf('A')) : id;
    }

    Order order(String id) {
        String key = orderNo(id);
        return first(orders, o -> o.id.equals(key));
    }

    /** The order a pay id names, or the table bill of a pay id derived by MobilePaymentSetISNO.updateOrderId (last 8 digits replaced). */
    Order payBill(String payId) {
        String key = orderNo(payId);
        Order exact = order(payId);
        return exact != null || key.length() <= 8 ? exact : first(orders, o -> o.kind == 'B' && o.id.length() == key.length()
                && o.id.startsWith(key.substring(0, key.length() - 8)));
    }

    Order ownOrder(Member mb, String id, char kind) {
        Order o = order(id);
        if (o == null || o.kind != kind || !o.memberNo.equals(mb.memberNo)) {
            throw new Fail("订单不存在");
        }
        return o;
    }

    // ---- coupons and red envelopes ----

    RedEnv redEnvelope(Member mb, int money, String source) {
        RedEnv r = new RedEnv();
        r.id = id("HB");
        r.memberNo = mb.memberNo;
        r.money = money;
        r.source = source;
        r.created = now();
        r.start = System.currentTimeMillis();
        r.end = r.start + 30 * DAY;
        reds.add(r);
        return r;
    }

    static boolean usable(RedEnv r) {
        return !r.used && !r.locked && System.currentTimeMillis() <= r.end;
    }

    static boolean usable(Coupon c) {
        return !c.used && System.currentTimeMillis() <= c.end;
    }

    /** Issues a coupon to the member from a template (member template or home coupon). */
    Coupon issue(Member mb, String template, JsonObject t, String source) {
        Coupon c = new Coupon();
        c.id = id("QJ");
        c.no = String.valueOf(100000000L + random.nextInt(900000000));
        c.memberNo = mb.memberNo;
        c.template = template;
        c.name = str(t, "name");
        c.kind = str(t, "kind");
        c.dish = str(t, "dish");
        c.value = dbl(t, "value");
        c.target = dbl(t, "target");
        c.source = source;
        c.rule = str(t, "rule");
        c.start = System.currentTimeMillis();
        c.end = c.start + (long) (t.has("days") ? dbl(t, "days") : dbl(t, "useDays")) * DAY;
        if (t.has("shops")) {
            for (JsonElement s : t.getAsJsonArray("shops")) {
                c.shops.add(s.getAsString());
            }
        }
        coupons.add(c);
        return c;
    }

    static boolean usableAt(Coupon c, String shopId) {
        return usable(c) && (c.shops.isEmpty() || shopId.isEmpty() || c.shops.stream().anyMatch(shopId::equalsIgnoreCase));
    }

    Map<String, Object> couponMessage(Coupon c) {
        JsonObject shop = c.shops.isEmpty() ? null : shop(c.shops.get(0));
        return m("isabale", usable(c), "ID", c.id, "CouponName", c.kind.equals("dish") ? str(dishes.get(c.dish), "name") : c.name, "StarTime", fmt("yyyy-MM-dd", c.start),
                "EndTime", fmt("yyyy-MM-dd", c.end), "Content", c.rule.isEmpty() ? c.name : c.rule, "CouponCategory", c.kind,
                "CouponCategoryID", c.kind.equals("dish") ? "2" : "1", "CouponNO", c.no, "CouponValue", money(c.value),
                "CouponRuleTarget", c.kind.equals("dish") ? c.dish : money(c.target), "CouponRuleUse", c.rule,
                "UseShop", shop == null ? "全部门店" : str(shop, "name"), "UseShopID", String.join(",", c.shops),
                "UseStarTime", fmt("yyyy-MM-dd", c.start), "UseEndTime", fmt("yyyy-MM-dd", c.end), "CategoryID", c.kind,
                "CategoryName", c.kind.equals("dish") ? "菜品券" : "抵用券",
                "ValidState", c.used ? "已使用" : usable(c) ? "未使用" : "已过期", "CouponCategoryName", c.kind.equals("dish") ? "菜品券" : "抵用券");
    }

    Map<String, Object> redMessage(RedEnv r) {
        return m("CouponMoney", (double) r.money, "IsUse", r.used ? 1 : 0, "Source", 1, "State", usable(r) ? 0 : 1, "UseWay", 0,
                "isabale", usable(r), "KeyID", r.id, "CreateTime", r.created.replace(' ', 'T'), "MemberNo", r.memberNo,
                "CouponNo", r.id, "CouponUseStartTime", fmt("yyyy-MM-dd'T'HH:mm:ss", r.start),
                "CouponUseEndTime", fmt("yyyy-MM-dd'T'HH:mm:ss", r.end), "UseTime", "", "UseOrgNO", "", "BillNo", r.billNo,
                "UseCount", r.used ? 1 : 0, "out_trade_no", r.billNo);
    }

    /** Consumption reward coupons for a paid bill, once per bill. */
    List<Coupon> reward(Member mb, Order bill) {
        List<Coupon> out = new ArrayList<>();
        if (mb == null || bill.rewarded) {
            return out;
        }
        bill.rewarded = true;
        for (JsonElement r : d.getAsJsonArray("rewards")) {
            if (bill.real >= dbl(r, "minSpend")) {
                String t = str(r, "template");
                out.add(issue(mb, t, d.getAsJsonObject("memberCouponTemplates").getAsJsonObject(t), "reward"));
            }
        }
        return out;
    }

    // ---- queue ----

    JsonArray queueTypes() {
        return d.getAsJsonObject("queue").getAsJsonArray("types");
    }

    Ticket ticket(String shopId, int type, String phone, Member mb, int people) {
        long step = (long) (dbl(d.getAsJsonObject("queue"), "minutesPerCall") * 60_000);
        long last = startedAt;
        int count = 0;
        for (Ticket t : tickets) {
            if (t.shopId.equals(shopId) && t.type == type) {
                count++;
                if (!t.cancelled) {
                    last = Math.max(last, t.callAt);
                }
            }
        }
        Ticket t = new Ticket();
        t.id = id("PD");
        t.shopId = shopId;
        t.type = type;
        t.phone = phone;
        t.memberNo = mb == null ? "" : mb.memberNo;
        t.people = people;
        t.created = now();
        t.no = str(queueTypes().get(type), "prefix") + String.format(Locale.ROOT, "%03d", count + 1);
        t.callAt = Math.max(last, System.currentTimeMillis()) + step;
        tickets.add(t);
        return t;
    }

    static boolean waiting(Ticket t) {
        return !t.cancelled && System.currentTimeMillis() < t.callAt;
    }

    int ahead(Ticket t) {
        int n = 0;
        for (Ticket x : tickets) {
            if (x != t && x.shopId.equals(t.shopId) && x.type == t.type && waiting(x) && x.callAt < t.callAt) {
                n++;
            }
        }
        return n;
    }

    /** A paid takeout order handed over by the restaurant. */
    void deliver(String orderId) {
        Order x = order(orderId);
        if (x == null || x.kind != 'T' || x.paidAt.isEmpty()) {
            throw new IllegalArgumentException("unknown or unpaid takeout order");
        }
        x.state = "已完成";
        x.log.add(new String[]{now(), "已送达"});
    }

    /** A cash top-up at a restaurant counter: the backend's own business, no payment service involved. */
    void counterTopUp(String cardNo, double amount) {
        Member mb = byCard(cardNo);
        if (mb == null || amount <= 0) {
            throw new IllegalArgumentException("unknown card or bad amount");
        }
        Order x = new Order('U', id("CZ"), mb, "充值成功");
        x.paidAt = x.created;
        x.payStyle = "门店现金";
        x.money = x.real = amount;
        for (JsonElement t : d.getAsJsonArray("topUp")) {
            x.points = dbl(t, "money") <= amount ? Math.max(x.points, t.getAsJsonObject().get("points").getAsInt()) : x.points;
        }
        mb.balance = r2(mb.balance + amount);
        mb.points += x.points;
        orders.add(x);
        message(mb, MSG_VIP, "充值成功", "您已充值" + f2(amount) + "元，当前余额" + f2(mb.balance) + "元");
    }

    // ---- SMS ----

    String newSmsCode(String phone, String type) {
        String[] last = smsCodes.get(phone);
        if (last != null && System.currentTimeMillis() - Long.parseLong(last[2]) < 60_000) {
            throw new Fail("验证码发送过于频繁，请稍后再试");
        }
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1_000_000));
        smsCodes.put(phone, new String[]{code, type, String.valueOf(System.currentTimeMillis())});
        System.out.println("[SMS] " + phone + " (" + type + "): " + code);
        return code;
    }

    /** Checks and consumes a code sent to the phone (valid 10 minutes). */
    void useSmsCode(String phone, String code) {
        String[] c = smsCodes.get(phone);
        if (c == null || System.currentTimeMillis() - Long.parseLong(c[2]) > 600_000) {
            throw new Fail("验证码已过期，请重新获取");
        }
        if (!c[0].equals(code)) {
            throw new Fail("验证码错误");
        }
        smsCodes.remove(phone);
    }
}
