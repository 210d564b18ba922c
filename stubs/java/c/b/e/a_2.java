package c.b.e;

// Stand-in for Fast Android Networking's ANError (not served here): a() is the error's text.
public class a_2 extends Exception {

    public a_2(String text) {
        super(text);
    }

    public String a() {
        return getMessage();
    }
}
