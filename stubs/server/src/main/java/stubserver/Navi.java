// Stand-in server's indoor-navigation area: the description of a place on a building's floor plan.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

/**
 * Seed "indoor": places [{mallId, floor, pathId (the shape's id in the floor's map.svg), details}].
 * indoor/get_place_detail (mallId, floor, pathId) answers data {details}, or code 1 for a place it does not know.
 */
final class Navi {

    Navi(StubServer server, JSONObject seed) {
        JSONArray places = seed.getJSONObject("indoor").getJSONArray("places");
        server.route("indoor/get_place_detail", false, r -> {
            for (Object o : places) {
                JSONObject place = (JSONObject) o;
                if (place.getString("mallId").equals(r.p("mallId")) && place.getString("floor").equals(r.p("floor"))
                        && place.getString("pathId").equals(r.p("pathId"))) {
                    return ok(new JSONObject(true).fluentPut("details", place.getString("details")));
                }
            }
            return fail(1, "no such place");
        });
    }
}
