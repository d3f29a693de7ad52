/*
 * Runs a 90-minute countdown shown in a TextView. The start time is kept in Hawk under the given
 * timerId, so it survives restarts. startCountdown decides whether the stored start stays or is
 * reset and returns false once the time is over; otherwise it starts a CountDownTimer that
 * cancelCountdown can stop.
 */
package com.renlevik.app.util;

import android.os.CountDownTimer;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

public class CountdownHelper {
    private CountDownTimer timer;

    /**
     * Hawk also keeps the last timerId used. Moving to a new id resets that id's start when no id
     * was used before, or when the previous id's countdown was still within its 90 minutes. When
     * the previous countdown had ended, the new id keeps any start it already has.
     */
    public boolean startCountdown(final TextView text, String timerId, boolean forceReset) {
        // DAY holds 90 minutes in milliseconds.
        long DAY = TimeUnit.MINUTES.toMillis(90);
        long now = System.currentTimeMillis();
        String lastId = com.orhanobut.hawk.Hawk.get("timerId", "none");
        if (!timerId.equals(lastId)) {
            if (!lastId.equals("none")) {
                long lastSeen = com.orhanobut.hawk.Hawk.get(lastId, 0l);
                if (lastSeen != 0 && lastSeen + DAY > now) {
                    forceReset = true;
                }
            } else {
                forceReset = true;
            }
        }

        com.orhanobut.hawk.Hawk.put("timerId", timerId);

        // get(timerId, now) returns now only when nothing is stored yet, so this records the first
        // start or a forced reset.
        if (com.orhanobut.hawk.Hawk.get(timerId, now) == now || forceReset) {
            com.orhanobut.hawk.Hawk.put(timerId, now);
        }

        // The remaining time is 90 minutes minus the time since the stored start; for example, a
        // start 30 minutes ago leaves 60 minutes.
        long countDown = DAY - (now - com.orhanobut.hawk.Hawk.get(timerId, now));
        if (countDown <= 0) {
            return false;
        }

        // With a null TextView, only the return value is computed and no timer is made.
        if (text != null) {
            timer = new CountDownTimer(countDown, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    // Splits the remaining millis into hours, minutes and seconds; 3,723,000 ms
                    // gives 01:02:03 before the digits are converted.
                    String hms = String.format("%02d:%02d:%02d",
                            TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                            TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) -
                                    TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                            TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));

                    text.setText(TextFormatUtils.toPersianDigits(hms));
                }

                @Override
                public void onFinish() {
                    text.setText("آخرین شانس!");
                }
            }.start();
        }

        return true;
    }

    /**
     * Stops only the timer from the latest startCountdown call that had a TextView.
     */
    public void cancelCountdown() {
        if (timer != null) {
            timer.cancel();
        }
    }

}
