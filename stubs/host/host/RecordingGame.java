/*
 * The README's recording example (not project code): a game screen's part on the box (TvHost), calling
 * the recording SDK as a game screen's record panel does (aipaiDiy): its record button starts, pauses and
 * resumes, its stop button stops, and the time recorded shows as mm:ss, refreshed each second but
 * while paused. It prints what the SDK's listeners receive, and at the stop the video's path.
 *
 *     printf 'ok\nok\nok\nright\nok\nquit\n' | mvn -B -q test-compile exec:java -Dexec.args=host.RecordingGame
 */
package host;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvarex.nes.emu.utils.aipaiDiy;
import com.pelvalix.record.ScreenRecorder;

import java.io.File;

public class RecordingGame extends Activity implements View.OnClickListener {
    private static final String[] RECORD = {"Record", "Pause", "Resume"};
    private Button record, stop;
    private TextView time;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (aipaiDiy.isAipaiRecording() != 2) {
                time.setText(aipaiDiy.getVideoTimes());
            }
            time.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout panel = new LinearLayout(this);
        record = new Button(this);
        stop = new Button(this);
        time = new TextView(this);
        record.setText(RECORD[0]);
        stop.setText("Stop");
        record.setOnClickListener(this);
        stop.setOnClickListener(this);
        panel.addView(record);
        panel.addView(stop);
        panel.addView(time);
        setContentView(panel);
        ScreenRecorder.setOnStartListener((width, height, path) -> System.out.println("recorder: start " + width + "x" + height + " " + path));
        ScreenRecorder.setOnPauseListener(() -> System.out.println("recorder: pause"));
        ScreenRecorder.setOnResumeListener(() -> System.out.println("recorder: resume"));
        ScreenRecorder.setOnStopListener((width, height, path) -> {
            System.out.println("recorder: stop " + path);
            String video = ScreenRecorder.getVideoPath();
            System.out.println("recorded " + aipaiDiy.getVideoTimes() + ", video " + video + (new File(video).exists() ? " (in the box)" : " (missing)"));
        });
        tick.run();
    }

    @Override
    public void onClick(View v) {
        if (v == stop) {
            aipaiDiy.stopRecord();
        } else if (aipaiDiy.isAipaiRecording() == 0) {
            if (aipaiDiy.startRecord() != 0) {
                Toast.makeText(this, "recording not supported", Toast.LENGTH_SHORT).show();
            }
        } else if (aipaiDiy.isAipaiRecording() == 1) {
            aipaiDiy.pauseRecord();
        } else {
            aipaiDiy.resumeRecord();
        }
        record.setText(RECORD[aipaiDiy.isAipaiRecording()]);
    }
}
