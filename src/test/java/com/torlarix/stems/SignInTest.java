package com.torlarix.stems;

import android.content.Intent;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class SignInTest extends StemsCase {

    @Test
    public void startWithNobodySignedInOpensSignIn() {
        start(SplashScreen.class);
        Intent next = nextStarted();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void startWhenSignedInOpensHome() {
        signIn("+919876543210");
        start(SplashScreen.class);
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
