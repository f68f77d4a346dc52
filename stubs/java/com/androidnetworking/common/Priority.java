// Small working replacement for Fast Android Networking's request priority (kept, not used for
// ordering).
package com.androidnetworking.common;

public enum Priority {
    MEDIUM,
    HIGH
}
