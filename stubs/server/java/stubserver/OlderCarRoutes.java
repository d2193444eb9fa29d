/* Part of the API stand-in (see ApiServer): the older version's VIP car booking (car types, price, saved addresses) and its contact list. */
package stubserver;

import static stubserver.Seed.list;
import static stubserver.Seed.of;
import static stubserver.Seed.str;
import static stubserver.Seed.where;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.ApiServer.ApiError;

final class OlderCarRoutes {
    private OlderCarRoutes() {
    }

    static void register(ApiServer s) {
        // The cars of a VIP-car airport; an airport served by area (areaType 1) lists its areas, each with the cars.
        OlderRoutes.top(s, "/VirtualCard-v4/limousine/carTypeList", r -> {
            Map<String, Object> airport = airport(s, r.require("airportId"));
            List<Object> cars = new ArrayList<>();
            for (Map<String, Object> car : where(list(s.seed, "olderLimousineCars"), "airportId", str(airport, "id"))) {
                Map<String, Object> row = new LinkedHashMap<>(car);
                row.remove("airportId");
                cars.add(row);
            }
            if (!"1".equals(str(airport, "areaType"))) {
                return of("carTypeList", cars);
            }
            List<Object> areas = new ArrayList<>();
            for (Map<String, Object> place : where(list(s.seed, "olderLimousineAddresses"), "airportId", str(airport, "id"))) {
                areas.add(of("areaName", str(place, "name"), "carType", cars));
            }
            return of("carTypeList", areas);
        });
        // The price the order will be saved at: the car's base price plus its rate for each kilometre beyond the
        // included ones, from the airport to the address (an area, without a position, costs the base price).
        OlderRoutes.top(s, "/VirtualCard-v4/limousine/cost", r -> {
            Map<String, Object> airport = airport(s, r.require("airportId"));
            List<Map<String, Object>> cars = where(list(s.seed, "olderLimousineCars"), "id", r.require("lpId"));
            if (cars.isEmpty() || !str(cars.get(0), "airportId").equals(str(airport, "id"))) {
                throw new ApiError("00", "该机场无此车型");
            }
            r.require("serviceDate");
            Map<String, Object> car = cars.get(0);
            long base = Long.parseLong(str(car, "initPrice"));
            long beyond = OlderPlaceRoutes.beyond(s, car, r);
            return of("price", "¥" + (base + beyond), "basePrice", "¥" + base, "beyongPrice", String.valueOf(beyond),
                    "beyongKmPrice", "¥" + str(car, "kmPrice") + "/公里");
        });
        // The signed-in user's saved addresses in a city, newest first.
        OlderRoutes.top(s, "/VirtualCard-v4/userFriend/addressList", r -> {
            String city = r.require("cityName");
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> saved : addresses(s)) {
                if (city.equals(str(saved, "cityName"))) {
                    rows.add(0, of("address", str(saved, "address"), "addressDetail", str(saved, "addressDetail"),
                            "lat", str(saved, "lat"), "lng", str(saved, "lng")));
                }
            }
            return of("list", rows);
        });
        // Saves an address of a booking; the same place saved again replaces the earlier one.
        OlderRoutes.top(s, "/VirtualCard-v4/userFriend/saveAddress", r -> {
            List<Map<String, Object>> saved = addresses(s);
            String city = r.require("cityName");
            String name = r.require("address");
            saved.removeIf(a -> city.equals(str(a, "cityName")) && name.equals(str(a, "address")));
            saved.add(of("cityName", city, "address", name, "addressDetail", r.param("addressDetail"),
                    "lat", r.param("lat"), "lng", r.param("lng")));
            return of();
        });
        // A booking's passenger kept as a frequent contact: the same contacts as the current version's.
        OlderRoutes.top(s, "/VirtualCard-v4/userFriend/save", r -> s.routeOf("/VirtualCard-v7/userFriend/save").answer(r));
        // The contact list (ContactListActivity) and its delete: the same contacts, each row with the address it shows.
        OlderRoutes.top(s, "/VirtualCard-v4/userFriend/list", r -> {
            List<Object> rows = new ArrayList<>();
            for (Object friend : (List<?>) ((Map<?, ?>) s.routeOf("/VirtualCard-v7/userFriend/list").answer(r)).get("list")) {
                @SuppressWarnings("unchecked")
                Map<String, Object> row = new LinkedHashMap<>((Map<String, Object>) friend);
                row.put("address", str(row, "address"));
                rows.add(row);
            }
            return of("list", rows);
        });
        OlderRoutes.top(s, "/VirtualCard-v4/userFriend/delete", s.routeOf("/VirtualCard-v7/userFriend/delete"));
    }

    /** A VIP-car airport by its id, or a refusal. */
    private static Map<String, Object> airport(ApiServer s, String id) throws ApiError {
        List<Map<String, Object>> found = where(list(s.seed, "olderVvipAirports"), "id", id);
        if (found.isEmpty() || !((List<?>) found.get(0).get("services")).contains("limousine")) {
            throw new ApiError("00", "该机场暂未开通礼宾车服务");
        }
        return found.get(0);
    }

    /** The signed-in user's saved booking addresses. */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> addresses(ApiServer s) throws ApiError {
        Map<String, Object> byUser = (Map<String, Object>) s.store.computeIfAbsent("olderVipcarAddresses", k -> new LinkedHashMap<>());
        return (List<Map<String, Object>>) byUser.computeIfAbsent(str(s.user(), "userId"), k -> new ArrayList<Map<String, Object>>());
    }
}
