/*
 * Wraps a video window's Android View with screen-mode, visibility and status accessors.
 */
package videowindow;

import android.view.View;

public interface VideoWindowView{
    View getView();

    void setScreenStatus(ScreenStatus status);

    void setVisible(boolean visible);

    int getStatus();
}
