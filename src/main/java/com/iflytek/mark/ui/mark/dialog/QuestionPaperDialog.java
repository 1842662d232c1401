/*
 * Lets a marker pick one reason from a fixed list for a problem paper and send it. The constructor
 * sets up a non-cancelable dialog whose grid shows REASON_LIST through an inner adapter. The
 * adapter and the dialog share selectedReasonIndex: clicks in the grid change it, and show()
 * resets it to 1. Callers set the listener and the paper details through setPaperInfo before
 * showing. Submit first calls onSubmitQuestion, then submitReason sends the stored fields and the
 * index through an ExamExceptionHelper and reports success through onSubmitQuestionReasonSuccess.
 */
package com.iflytek.mark.ui.mark.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;

import com.iflytek.app.framework.adapter.ContextListAdapter;
import com.iflytek.app.framework.httphelper.HttpHelperEx;
import com.iflytek.app.framework.widget.BaseNineGridLayout;
import com.iflytek.app.framework.widget.CustomToast;
import com.iflytek.mark.R;
import com.iflytek.mark.ui.mark.common.MarkConstants;
import com.iflytek.mark.ui.mark.helper.ExamExceptionHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑阅卷问题试卷原因对话框
 */
public class QuestionPaperDialog extends Dialog
	    implements View.OnClickListener
{
    /**
     * Filled once when the class loads and shared by every instance. The position of each entry is
     * the exception type that gets sent, so reordering the list changes what is submitted; the
     * default index 1 selects the second entry.
     */
    private static final List<String> REASON_LIST = new ArrayList<String>();
    
    static {
	    REASON_LIST.add("雷同卷");
	    REASON_LIST.add("图像不完整");
	    REASON_LIST.add("字迹不清晰");
	    REASON_LIST.add("学科混乱");
	    REASON_LIST.add("不在规定区域答题");
	    REASON_LIST.add("选做题题号不一致");
	    REASON_LIST.add("其它原因");
    }

    private QuestionReasonAdapter reasonAdapter = null;
    private BaseNineGridLayout reasonGrid = null;
    
    MarkQuestionPaperDialogListener listener = null;
    
    private Activity activity = null;
    private ExamExceptionHelper requestHelper = null;
    
    // 答卷id
    private String paperId = null;
    // 打回原因
    private int selectedReasonIndex = 1;
    // 是否显示评阅原因
    private boolean showReasonFlag = false;
    // 试卷号
    private String paperNumber = "";
    // 题目ID
    private String questionId = null;
    // 科目ID
    private String subjectId = null;
    
    // 考试ID
    private String examId = null;
    
    // 回评
    private boolean reviewFlag = false;
    
    public QuestionPaperDialog(Context context, int theme, boolean flag)
    {
		super(context, theme);
		
		// The context must be an Activity, otherwise this cast throws a ClassCastException; the
		// Activity is later given to ExamExceptionHelper.
		activity = (Activity) context;
		// The flag is passed to both setParams and setExamInfo on every submit.
		showReasonFlag = flag;
		
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.mark_question_paper_layout);
        
        // Neither the back key nor an outside touch closes it; only the submit and close buttons
        // do, through onClick.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        
        reasonGrid = (BaseNineGridLayout) findViewById(R.id.question_paper_gv);
        
        int verticalSpace = 
        	    getContext().getResources().getDimensionPixelOffset(R.dimen.px62);
        int horizontalSpace = 
        	    getContext().getResources().getDimensionPixelOffset(R.dimen.px10);
        reasonGrid.setHorizontalSpacing(horizontalSpace);
        reasonGrid.setVerticalSpacing(verticalSpace);
        
        findViewById(R.id.question_paper_submit_btn).setOnClickListener(this);
        findViewById(R.id.mark_question_paper_close).setOnClickListener(this);
        
        // As an inner class, the adapter reads and writes the dialog's selectedReasonIndex
        // directly.
        reasonAdapter = new QuestionReasonAdapter();
        reasonAdapter.setContext(getContext(), R.layout.question_paper_reason_item_layout);
        reasonAdapter.setList(REASON_LIST);
        reasonGrid.setAdapter(reasonAdapter);
    }
    
    public QuestionPaperDialog(Context context, boolean flag)
    {
        this(context, 
                R.style.AlertDlgStyle,
                flag);        
    }
    
    /**
     * 设置对话框监听器
     * 
     * @param listener 监听器
     */
    public void setListener(MarkQuestionPaperDialogListener listener)
    {
        this.listener = listener;
    }
    
    /**
     * 设置答卷信息
     * 
     * @param paperId 答卷id
     */
    public void setPaperInfo(String paperId, String paperNumber, 
    		String subjectId, String paperNodeId,String examid,boolean reviewflag)
    {
        // A null paperId or paperNumber becomes an empty string, while subjectId, examId and
        // paperNodeId, which is stored as questionId, are kept exactly as given, including null.
        this.paperId = (paperId == null ? "" : paperId);
        this.paperNumber = (paperNumber == null ? "" : paperNumber);
        this.subjectId = subjectId;
        this.questionId = paperNodeId;
        this.reviewFlag = reviewflag;
        this.examId = examid;
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see android.app.Dialog#show()
     */
    @Override
    public void show()
    {
        super.show();
        
        // Each showing starts again from the second reason; the grid is asked to rebind only when
        // the index actually changed, so the checkboxes follow the reset.
        if (selectedReasonIndex != 1) {
            selectedReasonIndex = 1;
            reasonAdapter.notifyDataSetInvalidated();
        }
    }
    
    @Override
    public void onClick(View v)
    {
        final int id = v.getId();
        
        // Only the submit button sends anything, and the listener hears onSubmitQuestion before
        // the request is started; the close button falls straight through to dismiss.
        if (id == R.id.question_paper_submit_btn)
        {
            if (listener != null)
            {
                listener.onSubmitQuestion();
            }          
            
            submitReason();
        }
        
        // Every click closes the dialog, even while a submit request is still running, so its
        // success callback arrives after the dialog is gone.
        dismiss();
    }
    
    /**
     * 提交打回原因
     */
    private void submitReason()
    {
		// The helper and its callbacks are built once. The callbacks read the listener field when
		// they fire, so a later setListener call still takes effect.
		if (requestHelper == null) {

			requestHelper = new ExamExceptionHelper(activity);
			requestHelper.setHttpListener(new HttpHelperEx.HttpHelperExListener() {

				@Override
				public void onRequestSuccess(HttpHelperEx caller) {

					if (listener != null) {
						listener.onSubmitQuestionReasonSuccess();
					}
				}

				@Override
				public void onRequestFailure(HttpHelperEx caller) {
					
					// A failure only shows a two-second toast; the listener is not told, and the
					// index stays selected for the next showing.
					CustomToast.showWithDuration(getContext(), "断网啦，快检查网络连接吧!", 2000);
					
				}
			});
		}

		// All parameters are set again on each submit, so a reused helper always sends the current
		// paper, index and flags.
		requestHelper.setParams(
				paperId, paperNumber, examId,
				MarkConstants.NORMAL_KEY, reviewFlag, showReasonFlag, null, null);
		requestHelper.setExamInfo(subjectId, questionId, showReasonFlag);
		// The index is zero-based into REASON_LIST, so the default 1 sends the second reason.
		requestHelper.setExceptionType(selectedReasonIndex);
		requestHelper.startRequest();  
    }
    
    
    // 对话框监听器接口
    public interface MarkQuestionPaperDialogListener
    {
        void onSubmitQuestion();
        void onSubmitQuestionReasonSuccess();
    }
    
    // 问题原因适配器
    private class QuestionReasonAdapter 
    			extends ContextListAdapter<String>
                   	implements View.OnClickListener 
    {
    		// 上次选中
    		private View mCurSelectView = null;
		
			@Override
			public void setView(int position,
					View view, 
					String reason) {
			    // The holder is cached on the view's tag. The text, the position tag and the click
			    // listener are written only on the first bind, while the checkbox is refreshed on
			    // every bind.
			    ViewHolder holder = (ViewHolder) view.getTag();
			    
			    if (holder == null) {
			    	holder = new ViewHolder();
			    	
			    	holder.root = view
			    			.findViewById(R.id.question_paper_reason_container);
			    	holder.selectCb = (CheckBox) view
			    			.findViewById(R.id.question_paper_reason_cb);
			    	holder.reasonTv = (TextView) view
			    			.findViewById(R.id.question_paper_reason_tv);
			    	
			    	view.setTag(holder);
			    	
			    	holder.root.setOnClickListener(this);
			    	
			    	holder.reasonTv.setTag(position);
			    	holder.reasonTv.setText(reason);
			    }
			    
			    // The selected row's view is remembered so that a later click can uncheck it
			    // without rebinding the grid.
			    final boolean selected = (position == selectedReasonIndex);
			    holder.selectCb.setChecked(selected);
			    
			    if (selected) {
			    	mCurSelectView = view;
			    }
			}
	
			@Override
			public void onClick(View view) {
				
				// Clicking the row that is already selected does nothing. For example, if index 1
				// is selected and the third row is tapped, the index becomes 2, row 1 is unchecked
				// and row 2 is checked.
				if (mCurSelectView != view) {
					ViewHolder nextHolder = (ViewHolder) view.getTag();
					selectedReasonIndex = (Integer) nextHolder.reasonTv.getTag();
					
					// The remembered view is null when the selected row has not been bound yet,
					// and then there is nothing to uncheck.
					if (mCurSelectView != null) {
						ViewHolder lastHolder = (ViewHolder) mCurSelectView.getTag();
						lastHolder.selectCb.setChecked(false);
					}
					
					nextHolder.selectCb.setChecked(true);
					
					mCurSelectView = view;
				}
				
			}
			
			private class ViewHolder {
				
				public View root;
				public CheckBox selectCb;
				public TextView reasonTv;
				
			}
    	
    }
}
