/*
 * Save button handler for the movie name dialog. It copies the typed name into the movie's
 * movieName and rejects an empty name or one whose .mp4 already exists. Only an accepted name
 * closes the dialog and starts createMovie. A rejection shows a toast and keeps the dialog open
 * with the text field selected.
 */
package app.video.ui;

import android.app.Dialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.valrerex.musicvideo.videoeditor.OfficebuildMovie;

import java.io.File;

public class MovieNameSaveListener implements View.OnClickListener {

    public final OfficebuildMovie movie;
    public final EditText edTxtFileName;
    public final Dialog dialog;

    public MovieNameSaveListener(OfficebuildMovie movie, EditText edTxtFileName, Dialog dialog) {
        this.movie = movie;
        this.edTxtFileName = edTxtFileName;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        File newMovieFile;
        this.edTxtFileName.getText();
        // Appending the Editable to a StringBuilder turns it into a plain String. Whitespace is
        // not trimmed, so a name of only spaces passes the empty check.
        StringBuilder sb = new StringBuilder();
        sb.append("");
        sb.append(this.edTxtFileName.getText());
        this.movie.movieName = sb.toString();
        boolean nameAccepted = false;
        if (this.movie.movieName.equals("")) {
            Toast.makeText(this.movie.context, "Please Enter Movie Name.", Toast.LENGTH_SHORT).show();
            this.edTxtFileName.setFocusable(true);
            this.edTxtFileName.setSelected(true);
        } else {
            StringBuilder fileNameBuilder = new StringBuilder();
            fileNameBuilder.append(this.movie.movieName);
            // Example: typing "Trip" checks for Trip.mp4.
            fileNameBuilder.append(".mp4");
            // The existence check looks in the movie folder, where createMovie writes.
            newMovieFile = new File(OfficebuildMovie.getMovieFolder(this.movie), fileNameBuilder.toString());
            if (!newMovieFile.exists()) {
                nameAccepted = true;
            } else {
                Toast.makeText(this.movie.context, "Story Name Already Exist.", Toast.LENGTH_SHORT).show();
                this.edTxtFileName.setFocusable(true);
                this.edTxtFileName.setSelected(true);
            }
        }
        if (nameAccepted) {
            this.dialog.dismiss();
            // Sets the dialog window's soft input state to hidden before the build begins.
            this.dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            OfficebuildMovie.createMovie(this.movie, this.movie.movieName);
        }
    }
}
