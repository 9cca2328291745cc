// Part of the backend stand-in for tests (stubs/server). Start: StubServer.start(0) in a test, or `java -cp <classes of stubs/server>:stubs/server:<gson-2.8.9.jar> com.vallavan.rdskj.stubserver.StubServer [port]`.
package com.vallavan.rdskj.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.vallavan.rdskj.stubserver.Envelope.coded;

/**
 * The goods database (erp/api/good/database/*): goods master with classes and attribute tags, stock per shop,
 * nearby shops and purchase orders, from the "goods" key of seed.json. Shops are offices of the office tree;
 * the app sees a shop by its HDID (storeHDId, storeId). Answers carry code "SUCCESS" and data.
 */
final class GoodsRoutes {
    static final String GOODS = "/erp/api/good/database/";

    private final Store store;
    private final List<JsonObject> items = new ArrayList<>();
    private final List<JsonObject> stock = new ArrayList<>();
    private final List<JsonObject> purchaseOrders = new ArrayList<>();

    private GoodsRoutes(Store store, JsonObject seed) {
        this.store = store;
        for (JsonElement e : seed.getAsJsonArray("items")) items.add(e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("stock")) stock.add(e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("purchaseOrders")) purchaseOrders.add(e.getAsJsonObject());
    }

    static void register(StubServer s) {
        GoodsRoutes g = new GoodsRoutes(s.store(), s.store().seed("goods"));

        // The shop's goods whose available stock is zero or less.
        s.route(GOODS + "zeroInventory/find", r -> {
            JsonObject shop = g.shopByHdid(r.required("storeHDId", "门店编码不能为空"));
            List<Object> out = new ArrayList<>();
            for (JsonObject st : g.stock) {
                if (st.get("officeId").getAsString().equals(shop.get("id").getAsString())
                        && st.get("availableStock").getAsInt() <= 0) {
                    JsonObject row = g.stockRow(g.item(st.get("goodsId").getAsString()), shop);
                    row.addProperty("mbrprc", g.item(st.get("goodsId").getAsString()).get("membershipPrice").getAsString());
                    out.add(row);
                }
            }
            return coded(out, null);
        });

        s.route(GOODS + "classNameList/find", r -> {
            Set<String> names = new LinkedHashSet<>();
            for (JsonObject it : g.items) names.add(it.get("className").getAsString());
            return coded(new ArrayList<>(names), null);
        });

        s.route(GOODS + "goodAttributeList/find", r -> {
            Set<String> names = new LinkedHashSet<>();
            for (JsonObject it : g.items) {
                for (JsonElement a : it.getAsJsonArray("attributes")) names.add(a.getAsString());
            }
            return coded(new ArrayList<>(names), null);
        });

        // Goods of the class (all when blank) carrying every chosen attribute, by membership price
        // (orderMembershipPrice 1 ascending, otherwise descending), one page.
        s.route(GOODS + "goodAttributeAllList/find", r -> {
            String className = r.str("className");
            List<String> wanted = new ArrayList<>();
            JsonElement list = r.json.get("goodAttributeList");
            if (list != null && list.isJsonArray()) {
                for (JsonElement a : list.getAsJsonArray()) wanted.add(a.getAsString());
            }
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject it : g.items) {
                if (className != null && !className.isEmpty() && !className.equals(it.get("className").getAsString())) continue;
                Set<String> has = new LinkedHashSet<>();
                for (JsonElement a : it.getAsJsonArray("attributes")) has.add(a.getAsString());
                if (has.containsAll(wanted)) found.add(it);
            }
            Comparator<JsonObject> byPrice = Comparator.comparing(it -> price(it.get("membershipPrice").getAsString()));
            if (!"1".equals(r.str("orderMembershipPrice"))) byPrice = byPrice.reversed();
            found.sort(byPrice.thenComparing(it -> it.get("goodsId").getAsString()));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (JsonObject it : found) {
                Map<String, Object> e = new LinkedHashMap<>();
                e.put("goodId", it.get("goodsId").getAsString());
                e.put("goodName", it.get("goodsName").getAsString());
                e.put("membershipPrice", it.get("membershipPrice").getAsString());
                e.put("contractPrice", it.get("contractPrice").getAsString());
                rows.add(e);
            }
            return coded(InventoryRoutes.page(rows, r), null);
        });

        // Goods whose name holds the text, with their stock in the user's own shop.
        s.route(GOODS + "homepage/find", r -> {
            JsonObject user = g.store.requireUser(r.required("userId", "用户不存在"));
            JsonObject shop = g.shop(user.get("officeId").getAsString());
            String text = r.required("goodName", "请输入搜索内容").trim().toLowerCase();
            List<Object> out = new ArrayList<>();
            for (JsonObject it : g.items) {
                if (!it.get("goodsName").getAsString().toLowerCase().contains(text)) continue;
                JsonObject row = g.stockRow(it, shop);
                row.addProperty("mbrprc", price(it.get("membershipPrice").getAsString()));
                out.add(row);
            }
            return coded(out, null);
        });

        // The other shops under the same area as the given shop, with their stock of the good.
        s.route(GOODS + "nearbyStoresList/find", r -> {
            JsonObject shop = g.shopByHdid(r.required("storeId", "门店编码不能为空"));
            String name = r.required("goodsName", "商品名称不能为空");
            JsonObject item = null;
            for (JsonObject it : g.items) if (it.get("goodsName").getAsString().equals(name)) item = it;
            if (item == null) throw new Envelope.Fail("商品不存在");
            List<Object> out = new ArrayList<>();
            for (JsonObject o : g.store.offices()) {
                if ("3".equals(o.get("type").getAsString()) && !o.get("id").equals(shop.get("id"))
                        && o.get("parentId").equals(shop.get("parentId"))) {
                    out.add(g.stockRow(item, o));
                }
            }
            return coded(out, null);
        });

        s.route(GOODS + "purchaseList/find", r -> {
            JsonObject item = g.item(r.required("goodId", "商品编码不能为空"));
            List<Object> out = new ArrayList<>();
            for (JsonObject po : g.purchaseOrders) {
                if (!po.get("goodsId").getAsString().equals(item.get("goodsId").getAsString())) continue;
                JsonObject row = po.deepCopy();
                row.remove("goodsId");
                row.addProperty("goodName", item.get("goodsName").getAsString());
                out.add(row);
            }
            return coded(out, null);
        });
    }

    private static BigDecimal price(String s) {
        return s.isEmpty() ? BigDecimal.ZERO : new BigDecimal(s);
    }

    private JsonObject item(String goodsId) {
        for (JsonObject it : items) if (it.get("goodsId").getAsString().equals(goodsId)) return it;
        throw new Envelope.Fail("商品不存在");
    }

    private JsonObject shop(String officeId) {
        JsonObject o = store.office(officeId);
        if (o == null || !"3".equals(o.get("type").getAsString())) throw new Envelope.Fail("当前用户不属于门店");
        return o;
    }

    private JsonObject shopByHdid(String hdid) {
        for (JsonObject o : store.offices()) {
            if ("3".equals(o.get("type").getAsString()) && o.get("HDID").getAsString().equals(hdid)) return o;
        }
        throw new Envelope.Fail("门店不存在");
    }

    /** The good in the shop: names, the shop and its area, and the shop's stock figures (0 when none kept). */
    private JsonObject stockRow(JsonObject item, JsonObject shop) {
        JsonObject row = new JsonObject();
        row.addProperty("goodsId", item.get("goodsId").getAsString());
        row.addProperty("goodsName", item.get("goodsName").getAsString());
        row.addProperty("storeId", shop.get("HDID").getAsString());
        row.addProperty("storeName", shop.get("name").getAsString());
        JsonObject area = store.office(shop.get("parentId").getAsString());
        row.addProperty("areaName", area == null ? "" : area.get("name").getAsString());
        int available = 0, inventory = 0, way = 0;
        for (JsonObject st : stock) {
            if (st.get("goodsId").equals(item.get("goodsId")) && st.get("officeId").equals(shop.get("id"))) {
                available = st.get("availableStock").getAsInt();
                inventory = st.get("inventoryNumber").getAsInt();
                way = st.get("wayNum").getAsInt();
            }
        }
        row.addProperty("availableStock", available);
        row.addProperty("inventoryNumber", inventory);
        row.addProperty("wayNum", way);
        return row;
    }
}
