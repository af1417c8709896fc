/*
 * Floating countdown view that shows the remaining time as minutes and seconds and ticks once a
 * second through a main-looper Handler. When the count reaches zero it hides its root layout and
 * posts 1 to the shared GameViewModel's rotation. The constructor sets the start count, binds the
 * layout, gets the view model from the activity and sends the first delayed tick. After that, each
 * tick schedules the next one.
 */
package app.floatwindow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import app.binding.RecordItemBaseBinding;
import com.cqzj.tksb.R;
import com.raltelin.shahe.model.ComModelFactory;
import floating.Controllable;
import floating.FloatPage;
import app.game.GameViewModel;

@SuppressLint("ViewConstructor")
public final class FloatRecordView extends LinearLayout implements FloatPage, Controllable {

    public RecordItemBaseBinding binding;

    public GameViewModel viewModel;

    /**
     * The constructor replaces the default of 20 with its time argument.
     */
    public int secondsLeft = 20;

    /**
     * Only the first tick sets this to true, so a tap during the first second does nothing.
     */
    public boolean counting = false;

    public FloatRecordView(Context context, int time) {
        super(context);
        counting = false;
        secondsLeft = time;
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.float_record, this, true);
        viewModel = new ViewModelProvider((ViewModelStoreOwner) getActivity(), new ComModelFactory()).get(GameViewModel.class);
        // onClick only reacts to this one view.
        setOnClickListener(new View[]{binding.recordIv});
        binding.recordTv.setText(formatTime(secondsLeft));
        timerHandler.sendEmptyMessageDelayed(0, 1000L);
    }

    /**
     * Example: 125 gives 2 minutes and 5 seconds, shown as "02 : 05". Minutes wrap at 60, so 3725
     * also shows "02 : 05".
     */
    public final String formatTime(long second) {
        //获取秒
        long restSeconds = second % 60;
        //获取分
        long minutes = second / 60;
        //转化为字符串
        String strMinutes = String.valueOf(minutes % 60);
        String strRestSeconds = String.valueOf(restSeconds);
        //补0
        if (restSeconds < 10) {
            strRestSeconds = "0" + restSeconds;
        }
        if (minutes % 60 < 10) {
            strMinutes = "0" + minutes % 60;
        }

        return strMinutes + " : " + strRestSeconds;
    }

    // Counts down once per second; when it reaches zero the view hides itself.
    public final Handler timerHandler = new Handler(Looper.getMainLooper()) {
        @SuppressLint("SetTextI18n")
        @Override
        public void handleMessage(Message msg) {
            //更新界面
            if (secondsLeft == 0) {
                binding.rootLayout.setVisibility(View.GONE);
                viewModel.rotation.postValue(1);
                return;
            }

            // The pre-decrement shows the new value, so a start of 20 shows "00 : 19" on the first
            // tick.
            binding.recordTv.setText(formatTime(--secondsLeft));
            timerHandler.sendEmptyMessageDelayed(0, 1000L);
            counting = true;
        }
    };

    @Override
    public void onClick(View view) {
        if (view == binding.recordIv) {
            if (counting) {
                // The next tick sees zero, so it hides the view and stops rescheduling.
                secondsLeft = 0;
                viewModel.rotation.postValue(1);
            }
        }
    }
}
