/*
 * Shows a bottom dialog with one button that records audio into a file and reports its duration
 * and path to a listener supplied by the caller. A tap posts MSG_START_RECORD to mRecordHandler.
 * The recorder manager then calls back onStart, onRecordData, onFinished or onError, which write
 * PCM into an AacFileWriter and post messages back to the handler, where the UI, timing and result
 * logic run. mBeginTime, mOpType and mAudioFilePath are shared across these paths. mBeginTime
 * stays 0 until the start is confirmed, and msgFinish uses it to keep or discard the file.
 * Recordings stop at two minutes and are discarded if under one second.
 */
package com.iflytek.record;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_utils.FileUtil;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.record.file.AacFileWriter;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.UUID;

public class RecordAudioBottomDialogFragment
  extends DialogFragment
  implements View.OnClickListener, IRecorderListener
{
  private static final String AUDIO_FILE_SUFFIX = ".mp3";
  public static final String EXTRA_RECORD_COMPLETE_LISTENER = "RecordCompleteListener";
  /**
   * Two minutes in milliseconds. volumeUI stops the recording once elapsed time reaches it,
   * matching the limit shown in the hint.
   */
  private static final long MAX_RECORD_LENGTH = 120000L;
  /**
   * Divisor that maps a peak sample to a meter level from 0 to 1. Peaks of 20000 or more show full
   * volume.
   */
  private static final double MAX_VOL = 20000.0D;
  /**
   * Recordings shorter than this many milliseconds are deleted by msgFinish.
   */
  private static final long MIN_RECORD_LENGTH = 1000L;
  private static final int MSG_FINISH = 15;
  private static final int MSG_START_ERROR = 14;
  private static final int MSG_START_OK = 13;
  private static final int MSG_START_RECORD = 10;
  private static final int MSG_STOP_RECORD = 11;
  private static final int MSG_VOLUME = 12;
  private static final String RECORD_AUDIO_DIR_NAME = "audio_record";
  public static final String TAG = RecordAudioBottomDialogFragment.class.getName();
  private AacFileWriter mAacFile;
  private String mAudioFilePath;
  /**
   * Wall-clock time when the start was confirmed. 0 means no confirmed start, which msgFinish
   * treats as a failed recording.
   */
  private long mBeginTime;
  private View mContainerReadingVolumeAndLengthView;
  private ImageView mIvMediaButton;
  private ImageView mIvVoiceLeft;
  private ImageView mIvVoiceRight;
  /**
   * What the next button tap does: RECORD_START starts recording, RECORD_STOP stops it.
   */
  private RecordAudioBottomDialogFragment.OP_TYPE mOpType = RecordAudioBottomDialogFragment.OP_TYPE.RECORD_START;
  /**
   * Recorder callbacks post here, so UI updates and timing run in send order on the looper of the
   * thread that built the fragment.
   */
  private Handler mRecordHandler = new Handler()
  {
    public void handleMessage(Message message)
    {
      switch (message.what)
      {
      case MSG_START_RECORD: 
        startRecord();
        break;
      case MSG_STOP_RECORD: 
        stopRecord();
        break;
      case MSG_VOLUME: 
        volumeUI(message.arg1);
        break;
      case MSG_START_OK: 
        msgStartOK((RecordParams)message.obj);
        break;
      case MSG_START_ERROR: 
        msgError(message.arg1);
        break;
      case MSG_FINISH: 
        msgFinish();
        break;
      default: 
        break;
      }
    }
  };
  private RecordAudioBottomDialogFragment.IRecordCompleteListener mRecordCompleteListener;
  private RecorderManager mRecorderManager;
  private TextView mTvRecordHint;
  private TextView mTvVoiceLengthMain;
  private Window mWindow;
  
  /**
   * The listener travels in the arguments Bundle as a Serializable, so onCreate can read it back
   * after the fragment is recreated.
   */
  public static RecordAudioBottomDialogFragment newInstance(RecordAudioBottomDialogFragment.IRecordCompleteListener listener)
  {
    RecordAudioBottomDialogFragment fragment = new RecordAudioBottomDialogFragment();
    Bundle bundle = new Bundle();
    bundle.putSerializable(EXTRA_RECORD_COMPLETE_LISTENER, listener);
    fragment.setArguments(bundle);
    return fragment;
  }
  
  public void onCreate(@Nullable Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    Bundle arguments = getArguments();
    if (arguments != null) {
      // Stays null when there are no arguments. msgFinish then dismisses without reporting.
      this.mRecordCompleteListener = ((RecordAudioBottomDialogFragment.IRecordCompleteListener)arguments.getSerializable(EXTRA_RECORD_COMPLETE_LISTENER));
    }
  }
  
  @NonNull
  public Dialog onCreateDialog(Bundle savedInstanceState)
  {
    Dialog dialog = new Dialog(getActivity(), R.style.transparentFrameWindowStyle);
    // No title. It must be requested before setContentView.
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setContentView(R.layout.audio_record_bottom_dialog_layout);
    dialog.setCanceledOnTouchOutside(true);
    Window window = dialog.getWindow();
    window.setWindowAnimations(R.style.bottom_dialog_style);
    // The window sits at the bottom. The layout is full width and wraps its content in height.
    window.setGravity(Gravity.BOTTOM);
    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    // Kept for findWindowView. initUI must run after setContentView, or its lookups would find no
    // views.
    this.mWindow = window;
    initUI();
    return dialog;
  }
  
  public void onDestroy()
  {
    // If the dialog goes away mid-recording, it stops without passing this listener and deletes
    // the partial file, so no unfinished recording is left.
    if ((this.mRecorderManager != null) && (this.mRecorderManager.isRecording()))
    {
      this.mRecorderManager.stopRecord(null);
      FileUtil.delete(new File(this.mAudioFilePath));
    }
    super.onDestroy();
  }
  
  public void onRecordInterrupt() {}
  
  private <T extends View> T findWindowView(int id)
  {
    return this.mWindow.findViewById(id);
  }
  
  private String getAudioFilePath()
  {
    File dir = FileUtil.getExternalFilesDir(getContext(), RECORD_AUDIO_DIR_NAME);
    // A random UUID plus a yyyyMMdd_HHmmss timestamp keeps names unique inside the audio_record
    // directory returned by FileUtil.
    String fileName = UUID.randomUUID() + "_" + StringUtils.getFormatTime(System.currentTimeMillis(), "yyyyMMdd_HHmmss") + AUDIO_FILE_SUFFIX;
    File file = new File(dir, fileName);
    return file.getAbsolutePath();
  }
  
  private SpannableString getRecordHintSpan()
  {
    SpannableString spannableString = new SpannableString("点击开始录音（最多2分钟）");
    // Colours only index 9, the "2" of the limit.
    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff5e61")), 9, 10, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    return spannableString;
  }
  
  private void initUI()
  {
    this.mTvRecordHint = ((TextView)findWindowView(R.id.tv_record_hint));
    this.mTvRecordHint.setText(getRecordHintSpan());
    this.mIvMediaButton = ((ImageView)findWindowView(R.id.iv_media_button));
    this.mContainerReadingVolumeAndLengthView = findWindowView(R.id.container_reading_volume_and_length);
    this.mIvVoiceLeft = ((ImageView)findWindowView(R.id.iv_voice_left));
    this.mTvVoiceLengthMain = ((TextView)findWindowView(R.id.tv_voice_length_main));
    this.mIvVoiceRight = ((ImageView)findWindowView(R.id.iv_voice_right));
    this.mIvMediaButton.setOnClickListener(this);
    this.mRecorderManager = RecorderManager.getInstance();
  }
  
  public void onClick(View view)
  {
    if (view.getId() == R.id.iv_media_button) {
      clickMediaButton();
    }
  }
  
  private void clickMediaButton()
  {
    // The button image and mOpType switch to stop before recording actually starts. mBeginTime is
    // reset so that msgFinish discards a start that is never confirmed.
    if (this.mOpType == RecordAudioBottomDialogFragment.OP_TYPE.RECORD_START)
    {
      setMediaButtonState(RecordAudioBottomDialogFragment.OP_TYPE.RECORD_STOP);
      this.mOpType = RecordAudioBottomDialogFragment.OP_TYPE.RECORD_STOP;
      this.mBeginTime = 0L;
      this.mRecordHandler.sendEmptyMessage(MSG_START_RECORD);
      return;
    }
    // A stop tap leaves mOpType alone. msgFinish resets it if the recording is discarded;
    // otherwise the dialog is dismissed.
    if (this.mOpType == RecordAudioBottomDialogFragment.OP_TYPE.RECORD_STOP)
    {
      this.mRecordHandler.sendEmptyMessage(MSG_STOP_RECORD);
      return;
    }
  }
  
  private void setMediaButtonState(RecordAudioBottomDialogFragment.OP_TYPE type)
  {
    if (type == RecordAudioBottomDialogFragment.OP_TYPE.RECORD_START)
    {
      this.mIvMediaButton.setImageResource(R.drawable.icon_start_reading);
      // INVISIBLE keeps the hint's space. GONE collapses the volume row.
      this.mTvRecordHint.setVisibility(View.VISIBLE);
      this.mContainerReadingVolumeAndLengthView.setVisibility(View.GONE);
      return;
    }
    if (type == RecordAudioBottomDialogFragment.OP_TYPE.RECORD_STOP)
    {
      this.mIvMediaButton.setImageResource(R.drawable.icon_stop_reading);
      this.mTvRecordHint.setVisibility(View.INVISIBLE);
      this.mContainerReadingVolumeAndLengthView.setVisibility(View.VISIBLE);
    }
  }
  
  final void volumeUI(int volume)
  {
    MyLogUtil.d(TAG, "volume-->" + volume);
    // Needs mBeginTime set by msgStartOK. While it is still 0, elapsed equals the current epoch
    // time, and the limit check stops the recording at once.
    long elapsed = System.currentTimeMillis() - this.mBeginTime;
    if (elapsed >= MAX_RECORD_LENGTH) {
      this.mRecordHandler.sendEmptyMessage(MSG_STOP_RECORD);
      return;
    }
    // Example: a peak of 7000 gives 0.35, which lands in the third band (above 0.3, not above
    // 0.45). The band edges match peaks of 1000, 3000, 6000 and 9000.
    double level = volume / MAX_VOL;
    if (level > 1.0D) {
      level = 1.0D;
    }
    if (level > 0.45D)
    {
      this.mIvVoiceLeft.setBackgroundResource(R.drawable.voice_left4);
      this.mIvVoiceRight.setBackgroundResource(R.drawable.voice_right4);
    }
    else if (level > 0.3D)
    {
      this.mIvVoiceLeft.setBackgroundResource(R.drawable.voice_left3);
      this.mIvVoiceRight.setBackgroundResource(R.drawable.voice_right3);
    }
    else if (level > 0.15D)
    {
      this.mIvVoiceLeft.setBackgroundResource(R.drawable.voice_left2);
      this.mIvVoiceRight.setBackgroundResource(R.drawable.voice_right2);
    }
    else if (level > 0.05D)
    {
      this.mIvVoiceLeft.setBackgroundResource(R.drawable.voice_left1);
      this.mIvVoiceRight.setBackgroundResource(R.drawable.voice_right1);
    }
    else
    {
      this.mIvVoiceLeft.setBackgroundResource(R.drawable.voice_none);
      this.mIvVoiceRight.setBackgroundResource(R.drawable.voice_none);
    }
    // elapsed is under two minutes here, so the text runs from 0:00 to 1:59.
    this.mTvVoiceLengthMain.setText(getAudioLengthFormat(elapsed));
  }
  
  // Formats a duration in milliseconds as m:ss
  private String getAudioLengthFormat(long duration)
  {
    // Integer division truncates before rounding, so Math.round changes nothing. For example,
    // 65700 ms gives 65 seconds, 1 minute and rest 5, shown as 1:05.
    int seconds = Math.round(duration / 1000L);
    int minutes = Math.round(seconds / 60);
    int rest = seconds - minutes * 60;
    if (rest < 10) {
      return String.valueOf(minutes) + ":0" + String.valueOf(rest);
    }
    return String.valueOf(minutes) + ":" + String.valueOf(rest);
  }
  
  final void msgError(int errorCode)
  {
    MyLogUtil.d(TAG, "msgError errorCode-->" + errorCode);
    // Asks the manager to stop. The toast tells the user the recording failed and to check the
    // record permission.
    stopRecord();
    ToastHelper.showToast(getContext(), "录音失败\n请检查录音权限是否开启");
  }
  
  final void msgStartOK(RecordParams params)
  {
    // Timing starts here, on the handler, not at the tap, so the measured length leaves out
    // start-up time.
    this.mBeginTime = System.currentTimeMillis();
  }
  
  public void msgFinish()
  {
    // Measured when MSG_FINISH is handled, so it includes any delay between the stop and this
    // message.
    long elapsed = System.currentTimeMillis() - this.mBeginTime;
    MyLogUtil.d(TAG, "录制时间-->" + elapsed + "ms");
    // Discards the file if the manager still reports recording, the length is under one second, or
    // the start was never confirmed. For example, 800 ms after a confirmed start deletes the file
    // and shows the too-short toast.
    if ((this.mRecorderManager.isRecording()) || (elapsed < MIN_RECORD_LENGTH) || (this.mBeginTime <= 0L))
    {
      FileUtil.delete(new File(this.mAudioFilePath));
      this.mOpType = RecordAudioBottomDialogFragment.OP_TYPE.RECORD_START;
      setMediaButtonState(RecordAudioBottomDialogFragment.OP_TYPE.RECORD_START);
      // Only a confirmed but too-short recording gets a toast. An unconfirmed one is dropped
      // silently.
      if ((elapsed < MIN_RECORD_LENGTH) && (this.mBeginTime > 0L)) {
        ToastHelper.showToast(getContext(), "录音时间太短");
      }
      return;
    }
    // Dismisses first, then hands the duration and path to the listener. The file is kept for it.
    dismiss();
    if (this.mRecordCompleteListener != null) {
      this.mRecordCompleteListener.onRecordComplete(elapsed, this.mAudioFilePath);
    }
  }
  
  /**
   * Called by the recorder manager. It opens a fresh writer on a new file and tells the handler
   * the start succeeded. Any exception makes it return false.
   */
  public boolean onStart(RecordParams params)
  {
    try
    {
      // A writer left from an earlier run is closed before it is replaced.
      if (this.mAacFile != null) {
        this.mAacFile.close();
      }
      this.mAacFile = new AacFileWriter();
      this.mAudioFilePath = getAudioFilePath();
      File file = new File(this.mAudioFilePath);
      // An existing file with the same name is removed, so the recording starts from an empty
      // file.
      if (file.exists()) {
        file.delete();
      }
      file.createNewFile();
      this.mAacFile.open(this.mAudioFilePath);
      // The writer is set up with the sample rate from params, and the path is stored as the
      // params' file id.
      this.mAacFile.init(params.getSampleRate());
      params.setFileId(this.mAudioFilePath);
      Message message = this.mRecordHandler.obtainMessage(MSG_START_OK);
      message.obj = params;
      this.mRecordHandler.sendMessage(message);
      return true;
    }
    catch (Exception e)
    {
      MyLogUtil.e(TAG, "onStart Exception", e);
    }
    return false;
  }
  
  final void startRecord()
  {
    // Ignored while the manager is already recording. Otherwise a fresh RecordParams is passed,
    // with this fragment as the listener.
    if (!this.mRecorderManager.isRecording())
    {
      RecordParams params = new RecordParams();
      this.mRecorderManager.startRecord(this, params, RecordSettingAdapter.getInstance());
    }
  }
  
  public void onFinished(RecordParams params)
  {
    // Closing and clearing the writer here makes onRecordData stop appending. The keep-or-discard
    // decision is left to msgFinish on the handler.
    if (this.mAacFile != null)
    {
      try
      {
        this.mAacFile.close();
      }
      catch (IOException e)
      {
        MyLogUtil.e(TAG, "onFinished Exception", e);
      }
      this.mAacFile = null;
    }
    this.mRecordHandler.sendEmptyMessage(MSG_FINISH);
  }
  
  public void onError(RecordParams params, int errorCode)
  {
    // Same cleanup as onFinished, then the error code reaches msgError through arg1.
    if (this.mAacFile != null)
    {
      try
      {
        this.mAacFile.close();
      }
      catch (IOException e)
      {
        MyLogUtil.e(TAG, "onError Exception", e);
      }
      this.mAacFile = null;
    }
    Message message = this.mRecordHandler.obtainMessage(MSG_START_ERROR);
    message.arg1 = errorCode;
    this.mRecordHandler.sendMessage(message);
  }
  
  final void stopRecord()
  {
    this.mRecorderManager.stopRecord(this);
  }
  
  // Peak value of the 16-bit little-endian PCM samples in the buffer
  private int getDataVolume(byte[] data)
  {
    short max = 0;
    // Steps two bytes per sample. A trailing odd byte is ignored, and an empty buffer gives 0.
    // Only positive samples can raise the peak, which is at most 32767.
    for (int i = 0; i < data.length - 1; i += 2)
    {
      // The high byte keeps its sign and the low byte is masked. For example, bytes 0x10, 0x27
      // give 0x2710 = 10000.
      short sample = (short)((data[(i + 1)] << 8) | (data[i] & 0xff));
      if (max < sample) {
        max = sample;
      }
    }
    return max;
  }
  
  public int onRecordData(byte[] data)
  {
    // Null once onFinished or onError has closed the writer, so late buffers are not written.
    if (this.mAacFile != null) {
      this.mAacFile.appendPcmData(data, data.length);
    }
    Message message = this.mRecordHandler.obtainMessage(MSG_VOLUME);
    message.arg1 = getDataVolume(data);
    this.mRecordHandler.sendMessage(message);
    // Reports the whole buffer as consumed.
    return data.length;
  }
  
  /**
   * Extends Serializable so newInstance can store it in the arguments Bundle.
   */
  public static abstract interface IRecordCompleteListener
    extends Serializable
  {
    public abstract void onRecordComplete(long duration, String filePath);
  }
  
  static enum OP_TYPE
  {
    RECORD_START,  RECORD_STOP;
    
    private OP_TYPE() {}
  }
}
