package com.belvoto.matka.Utils;

public class constant {
    // Preferences file that holds the user's mobile, session and whatsapp number.
    public static final String prefs = "matka";
    // The backend's base URL; the stand-in in stubs/backend listens here on this machine.
    public static final String prefix = "http://127.0.0.1:8089/";
}
