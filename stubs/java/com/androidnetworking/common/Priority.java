package com.androidnetworking.common;

// Stand-in for Fast Android Networking's Priority (not served here). Requests are sent at once, so it is
// not used for ordering.
public enum Priority { LOW, MEDIUM, HIGH, IMMEDIATE }
