package c.b.g;

import org.json.JSONObject;

// Stand-in for Fast Android Networking's JSONObjectRequestListener (not served here).
public interface g_2 {
    void a(c.b.e.a_2 error);

    void b(JSONObject response);
}
