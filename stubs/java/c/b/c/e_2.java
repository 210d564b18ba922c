package c.b.c;

// Stand-in for Fast Android Networking's Priority (not served here). Requests are sent at once, so it is
// not used for ordering.
public enum e_2 { LOW, MEDIUM, HIGH, IMMEDIATE }
