package com.galtanex.charm.common.firebase;

import android.content.SharedPreferences;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.galtanex.charm.CharmApp;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    /**
     * Stores the token in two places: the app object and the "MyPref" preferences under
     * "fcm_token". The commit call writes synchronously before returning.
     */
    private void storeToken(String token) {
        CharmApp.getInstance().saveToken(token);
        SharedPreferences pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);

        SharedPreferences.Editor editor = pref.edit();
        editor.putString("fcm_token", token);
        editor.commit();
    }

    @Override
    public void onTokenRefresh() {
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        storeToken(refreshedToken);
    }
}
