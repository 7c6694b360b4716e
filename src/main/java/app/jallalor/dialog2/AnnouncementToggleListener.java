/*
 * Keeps an announcement's cancelled and shown flags opposite to a toggle: checked shows it,
 * unchecked cancels it, and announcement must be set before the first change.
 */
package app.jallalor.dialog2;

import android.widget.CompoundButton;

import com.valtavik.jallalor.model.Announcement;

public final class AnnouncementToggleListener implements CompoundButton.OnCheckedChangeListener {
    public Announcement announcement;

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Announcement parent = this.announcement;
        parent.setCancelled(!isChecked);
        parent.setShown(isChecked);
    }
}
