/*
 * Reacts to a tap in the transition list. It highlights the tapped item and maps its position to a
 * transition type. It stores that choice in the movie activity, in OfficeManager's static field
 * and through saveTransition. When the position differs from the last one used, it restarts frame
 * rendering: it cancels and resets the preview, deletes the selected theme's temporary folder,
 * empties the shared frame list and starts UniversalService again. Any exception is printed and
 * swallowed.
 */
package app.video.ui;

import android.content.Intent;
import android.view.View;

import com.valrerex.musicvideo.videoeditor.OfficeManager;
import com.valrerex.musicvideo.videoeditor.OfficebuildMovie;
import com.valrerex.officeuniversalservice.UniversalService;

import app.video.effect.TransitionType;
import app.ui.transition.TransitionTouchListener;

public class ThemeSelectListener implements TransitionTouchListener.ItemClickListener {

    private final OfficebuildMovie movie;

    public ThemeSelectListener(OfficebuildMovie movie) {
        this.movie = movie;
    }

    @Override
    public void onItemClick(View view, int position) {

        try {
            // The adapter gets the raw position first, so the highlight moves even for a position
            // outside 0 to 14.
            OfficebuildMovie.getTransitionAdapter(movie).selectPosition(position);
            String strTheme = "";
            // Each branch passes the transition's name as a string to setSelectedTheme and sets
            // the matching enum. Position 0 and any position below 0 or above 14 both pick Shine.
            if (position == 0) {
                OfficebuildMovie.setSelectedTheme(movie, "Shine");
                OfficeManager.transitionType = TransitionType.Shine;
                strTheme = TransitionType.Shine.toString();
            } else if (position == 1) {
                OfficebuildMovie.setSelectedTheme(movie, "CROSS_IN");
                OfficeManager.transitionType = TransitionType.CROSS_IN;
                strTheme = TransitionType.CROSS_IN.toString();
            } else if (position == 2) {
                OfficebuildMovie.setSelectedTheme(movie, "FOURCORNERCIRCLE");
                OfficeManager.transitionType = TransitionType.FOURCORNERCIRCLE;
                strTheme = TransitionType.FOURCORNERCIRCLE.toString();
            } else if (position == 3) {
                OfficebuildMovie.setSelectedTheme(movie, "FOUR_TRIANGLE");
                OfficeManager.transitionType = TransitionType.FOUR_TRIANGLE;
                strTheme = TransitionType.FOUR_TRIANGLE.toString();
            } else if (position == 4) {
                OfficebuildMovie.setSelectedTheme(movie, "PIN_WHEEL");
                OfficeManager.transitionType = TransitionType.PIN_WHEEL;
                strTheme = TransitionType.PIN_WHEEL.toString();
            } else if (position == 5) {
                OfficebuildMovie.setSelectedTheme(movie, "RECT_RANDOM");
                OfficeManager.transitionType = TransitionType.RECT_RANDOM;
                strTheme = TransitionType.RECT_RANDOM.toString();
            } else if (position == 6) {
                OfficebuildMovie.setSelectedTheme(movie, "OPEN_DOOR");
                OfficeManager.transitionType = TransitionType.OPEN_DOOR;
                strTheme = TransitionType.OPEN_DOOR.toString();
            } else if (position == 7) {
                OfficebuildMovie.setSelectedTheme(movie, "HORIZONTAL_COLUMN_DOWNMASK");
                OfficeManager.transitionType = TransitionType.HORIZONTAL_COLUMN_DOWNMASK;
                strTheme = TransitionType.HORIZONTAL_COLUMN_DOWNMASK.toString();
            } else if (position == 8) {
                OfficebuildMovie.setSelectedTheme(movie, "WIND_MILL");
                OfficeManager.transitionType = TransitionType.WIND_MILL;
                strTheme = TransitionType.WIND_MILL.toString();
            } else if (position == 9) {
                OfficebuildMovie.setSelectedTheme(movie, "Jalousie_BT");
                OfficeManager.transitionType = TransitionType.Jalousie_BT;
                strTheme = TransitionType.Jalousie_BT.toString();
            } else if (position == 10) {
                OfficebuildMovie.setSelectedTheme(movie, "Whole3D_TB");
                OfficeManager.transitionType = TransitionType.Whole3D_TB;
                strTheme = TransitionType.Whole3D_TB.toString();
            } else if (position == 11) {
                OfficebuildMovie.setSelectedTheme(movie, "Roll2D_TB");
                OfficeManager.transitionType = TransitionType.Roll2D_TB;
                strTheme = TransitionType.Roll2D_TB.toString();
            } else if (position == 12) {
                OfficebuildMovie.setSelectedTheme(movie, "RollInTurn_TB");
                OfficeManager.transitionType = TransitionType.RollInTurn_TB;
                strTheme = TransitionType.RollInTurn_TB.toString();
            } else if (position == 13) {
                OfficebuildMovie.setSelectedTheme(movie, "SepartConbine_TB");
                OfficeManager.transitionType = TransitionType.SepartConbine_TB;
                strTheme = TransitionType.SepartConbine_TB.toString();
            } else if (position == 14) {
                OfficebuildMovie.setSelectedTheme(movie, "SKEW_LEFT_MEARGE");
                OfficeManager.transitionType = TransitionType.SKEW_LEFT_MEARGE;
                strTheme = TransitionType.SKEW_LEFT_MEARGE.toString();
            } else {
                OfficebuildMovie.setSelectedTheme(movie, "Shine");
                OfficeManager.transitionType = TransitionType.Shine;
                strTheme = TransitionType.Shine.toString();
            }

            // The transition is saved on every tap, including a tap on the item already selected.
            OfficeManager.saveTransition(strTheme);

            // Restart frame generation only when a different transition was picked
            if (movie.selectedTransitionIndex != position) {
                // The running preview task is cancelled first, then the preview is reset.
                OfficebuildMovie.getPreviewTask(movie).cancel();
                movie.resetPreview();
                // getSelectedTheme already returns the newly chosen theme here, so it is that
                // theme's temporary folder that is deleted, not the previous one's.
                UniversalService.deleteFolder(UniversalService.getTempDirectory(OfficebuildMovie.getSelectedTheme(movie)));

                // Emptied so that no paths of the old transition remain when the service starts; a
                // null list is skipped.
                if (OfficebuildMovie.transitionFramePaths != null) {
                    if (OfficebuildMovie.transitionFramePaths.size() > 0) {
                        OfficebuildMovie.transitionFramePaths.clear();
                    }
                }
                // Carries the same extras as in MovieLoadTask: the theme name and the result
                // receiver.
                Intent mService = new Intent(Intent.ACTION_SYNC, null, movie, UniversalService.class);
                mService.putExtra("theme", OfficebuildMovie.getSelectedTheme(movie));
                mService.putExtra("receiver", OfficebuildMovie.getResultReceiver(movie));
                movie.startService(mService);
                // The index is stored last, so if any step above throws, the next tap on the same
                // item runs the restart again. Example: with selectedTransitionIndex 3, a tap on 3
                // only saves, while a tap on 5 restarts and sets it to 5.
                movie.selectedTransitionIndex = position;

            }

        } catch (Exception e) {
            // The exception is only printed, and the earlier index stays in place.
            e.printStackTrace();
        }
    }
}
