// Stand-in server's SOAP methods for the pelletia app's appointment screens: hospitals, departments, doctors.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import static stubserver.StubServer.ok;

/**
 * Methods (see {@link Pelletia} for the protocol), seed "pelletiaAppointment": "hospitals" [{id, name, level, logo}],
 * "departments" [{id, importDeptId, parentDeptId, hospitalId, deptName, departmentintor}] (a category is a department
 * of the hospital that others name as parent), "doctors" [{doctor_id, doctor_Name, doctor_Title, hospitalid, deptId}].
 * <ul>
 * <li>hospitalLoad() → the hospitals that take appointments;</li>
 * <li>departmentLoad(hospitalId) → the hospital's departments;</li>
 * <li>doctorLoad(hospitalId, deptId) → the doctors of that department (deptId = a department's importDeptId).</li>
 * </ul>
 */
final class PelletiaAppointment {

    private final JSONArray hospitals;
    private final JSONArray departments;
    private final JSONArray doctors;

    PelletiaAppointment(Pelletia pelletia, JSONObject seed) {
        JSONObject appointment = seed.getJSONObject("pelletiaAppointment");
        hospitals = appointment.getJSONArray("hospitals");
        departments = appointment.getJSONArray("departments");
        doctors = appointment.getJSONArray("doctors");
        pelletia.method("hospitalLoad", a -> ok(hospitals));
        pelletia.method("departmentLoad", a -> ok(select(departments, "hospitalId", a[0], null, null)));
        pelletia.method("doctorLoad", a -> ok(select(doctors, "hospitalid", a[0], "deptId", a[1])));
    }

    /** The rows whose key equals value (and key2 equals value2, when key2 is given). */
    private static JSONArray select(JSONArray rows, String key, String value, String key2, String value2) {
        JSONArray found = new JSONArray();
        for (int i = 0; i < rows.size(); i++) {
            JSONObject row = rows.getJSONObject(i);
            if (value.equals(row.getString(key)) && (key2 == null || value2.equals(row.getString(key2)))) {
                found.add(row);
            }
        }
        return found;
    }
}
