/*
 * Toggles a sign-in panel according to the login state and, for a signed-out user, wires the
 * panel's button to open LoginActivity.
 */
package com.renrefen.agronomy.view;

import android.content.Intent;
import android.view.View;

import com.renrefen.agronomy.base.FindCoursesBaseActivity;
import com.renrefen.databinding.AuthPanelBinding;
import com.renrefen.sign.in.LoginActivity;

public class AuthPanelUtils {

    /**
     * Shows the sign-in panel to a signed-out user and hides it from a signed-in one.
     */
    public static void configureAuthPanel(View authPanel, FindCoursesBaseActivity.Environment environment,
                                          boolean userLoggedIn) {
        // Returns before any binding, so the panel of a signed-in user gets no click listener.
        if (userLoggedIn) {
            authPanel.setVisibility(View.GONE);
            return;
        }
        // Binds the panel view that already exists instead of inflating a new one, so the listener
        // lands on the button that is on screen.
        AuthPanelBinding binding = AuthPanelBinding.bind(authPanel, null);
        binding.signInBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the button's context, so the login screen opens on top of whichever
                // activity holds the panel.
                v.getContext().startActivity(new Intent(v.getContext(), LoginActivity.class));
            }
        });
        authPanel.setVisibility(View.VISIBLE);
    }
}
