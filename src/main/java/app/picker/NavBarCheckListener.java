/*
 * Copies a checkbox change onto the bottom bar's state and second checkbox, then notifies the
 * bar's listener.
 */
package app.picker;

import android.widget.CompoundButton;

import com.luck.picture.lib.widget.BottomNavBar;

public final class NavBarCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final BottomNavBar navBar;

    public NavBarCheckListener(BottomNavBar bottomNavBar) {
        this.navBar = bottomNavBar;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        BottomNavBar bottomNavBar = this.navBar;
        bottomNavBar.e.z = isChecked;
        bottomNavBar.d_3.setChecked(isChecked);
        BottomNavListener bottomNavListener = bottomNavBar.f;
        if (bottomNavListener != null) {
            bottomNavListener.onToggled();
            // onEmpty follows onToggled only when the box was checked while c0 is empty. Without a
            // listener, neither callback runs.
            if (isChecked && bottomNavBar.e.c0.size() == 0) {
                bottomNavBar.f.onEmpty();
            }
        }
    }
}
