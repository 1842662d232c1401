/*
 * Lets a teacher pick a textbook edition and volume, then browse that volume's chapter tree and
 * open a chapter in a web page. On start the presenter is asked for the saved book: if one comes
 * back the picker panel collapses and chapters load, otherwise the panel stays open and the
 * edition list loads. The edition and volume lists are shared in place with their adapters, so
 * clicking an edition refills the volume list and clicking a volume commits both codes, saves the
 * choice and loads chapters. The presenter answers through the SynchronousWorkView callbacks,
 * while bookSelected and the attached SelectionListener track whether a committed book exists.
 */
package com.iflytek.newclass.app_teacher_core.modules.synchronous_work;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iflytek.icola.lib_base.net.NetUtils;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.fragment.BaseMvpFragment;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.synchronous_work.adapter.ChapterPointAdapter;
import com.iflytek.newclass.app_teacher_core.modules.synchronous_work.adapter.GradeAdapter;
import com.iflytek.newclass.app_teacher_core.modules.synchronous_work.adapter.TextbookAdapter;
import com.iflytek.newclass.app_teacher_core.modules.synchronous_work.tree.KnowledgePointTreeBuilder;
import com.iflytek.newclass.app_teacher_core.modules.synchronous_work.listener.SelectionListener;
import com.iflytek.newclass.app_teacher_core.modules.synchronous_work.view.SynchronousWorkView;
import com.iflytek.newclass.app_teacher_core.modules.synchronous_work.model.ChapterItem;
import com.iflytek.newclass.app_teacher_core.modules.synchronous_work.model.SaveNodeExpandModel;
import com.iflytek.newclass.app_teacher_core.modules.synchronous_work.model.vo.ChapterPointListResponse;
import com.iflytek.newclass.app_teacher_core.modules.synchronous_work.model.vo.KnowledgePointSelectListResponse;
import com.iflytek.newclass.app_teacher_core.modules.synchronous_work.model.vo.SelectedTeachingMaterialBookResponse;
import com.iflytek.newclass.app_teacher_core.modules.synchronous_work.model.vo.TeachingMaterialBookResponse;
import com.iflytek.newclass.app_teacher_core.modules.synchronous_work.presenter.SynchronousWorkPresenter;
import com.iflytek.newclass.app_teacher_core.modules.web.base.HomeworkJsWebActivity;
import com.iflytek.newclass.app_teacher_core.widget.treelist.Node;
import com.iflytek.xrx.module_user_manager.common.UserManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.fenbevel.lib_h5.H5RouterUrls;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 章节点选择
 */
public class ChapterSelectionFragment extends BaseMvpFragment implements ChapterPointAdapter.IChapterPointListOnClickListener, SynchronousWorkView {
    /**
     * Argument keys read in initData; callers of newInstance must put non-empty strings under all
     * three, or the host activity is finished.
     */
    private static final String EXTRA_PHASE_CODE = "EXTRA_PHASE_CODE";
    private static final String EXTRA_SUBJECT_CODE = "EXTRA_SUBJECT_CODE";
    private static final String EXTRA_HOMEWORK_TYPE_CODE = "EXTRA_HOMEWORK_TYPE_CODE";

    private LinearLayout noSchoolWorkLayout;
    private ImageView emptyImage;
    private TextView emptyText;


    public static ChapterSelectionFragment newInstance(Bundle arguments) {
        ChapterSelectionFragment chapterPointFragment = new ChapterSelectionFragment();
        chapterPointFragment.setArguments(arguments);
        return chapterPointFragment;
    }

    /**
     * Raw node list from the last chapter response; nodes below holds the tree built from it and
     * is what the adapter displays.
     */
    private List<KnowledgePointSelectListResponse.ResultBean.NodeBean> nodeBeans;
    private ChapterPointAdapter chapterPointAdapter;
    private List<ChapterItem> chapterItems = new ArrayList<>();
    private List<Node> nodes = new ArrayList<>();
    private SmartRefreshLayout refreshLayout;
    private RecyclerView chapterRecycler;

    private LinearLayout contentLayout;
    private TextView listEmptyText;
    private ImageView listEmptyImage;
    private View emptyView;

    /**
     * This exact list instance is handed to TextbookAdapter in initData, so it is only cleared and
     * refilled in place; assigning a new list would leave the adapter showing the old one.
     */
    List<TeachingMaterialBookResponse.ResultBean.TeachingMaterialListBean> teachingMaterialList;
    TextbookAdapter textbookSbAdapter;

    /**
     * Volumes of the edition currently highlighted in the picker, shared in place with
     * GradeAdapter the same way.
     */
    List<TeachingMaterialBookResponse.ResultBean.TeachingMaterialListBean.BookListBean> bookList;
    GradeAdapter gradeAdapter;

    private String phaseCode;
    private String subjectCode;
    private String homeworkTypeCode;

    /**
     * Codes and names of the committed choice, sent with every chapter load and chapter click; set
     * either from the saved-book response or by applySelectedBook.
     */
    private String materialCode;
    private String materialName;
    private String bookCode;
    private String bookName;

    private SelectionListener listener;
    private LinearLayout noChapterListLayout;
    private LinearLayout chapterLayout;

    private RecyclerView textbookRecycler;
    private RecyclerView gradeRecycler;

    private TextView textbookEditionText;
    private ImageView expandIcon;
    /**
     * True while the picker panel is visible; setExpanded keeps this, the icon state and the panel
     * visibility in step.
     */
    private boolean expanded = true;
    private View shadowView;

    private SynchronousWorkPresenter presenter;
    /**
     * True once a saved or newly committed book exists; toggleExpanded will not collapse the
     * picker while it is false.
     */
    private boolean bookSelected = false;
    private String sessionCode;
    private LinearLayout textbookLayout;

    /**
     * listener is set only when the host activity implements SelectionListener, and later
     * callbacks call it without a null check, so hosts are expected to implement it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof SelectionListener) {
            listener = (SelectionListener) context;
        }
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_chapter_selection;
    }

    @Override
    public void initData() {
        // A missing arguments bundle is treated as empty so the check below rejects it.
        Bundle arguments = getArguments() == null ? new Bundle() : getArguments();
        phaseCode = arguments.getString(EXTRA_PHASE_CODE);
        subjectCode = arguments.getString(EXTRA_SUBJECT_CODE);
        homeworkTypeCode = arguments.getString(EXTRA_HOMEWORK_TYPE_CODE);
        // If any code is empty the host activity is finished and this returns before the adapters
        // and presenter exist, so nothing later in the lifecycle should rely on them in that case.
        if (TextUtils.isEmpty(phaseCode) || TextUtils.isEmpty(subjectCode) || TextUtils.isEmpty(homeworkTypeCode)) {
            MyLogUtil.w(TAG, "数据为空，phaseCode:" + phaseCode + "   subjectCode:" + subjectCode + "    homeworkTypeCode:" + homeworkTypeCode);
            mActivity.finish();
            return;
        }
        teachingMaterialList = new ArrayList<>();
        textbookSbAdapter = new TextbookAdapter(mActivity, teachingMaterialList);
        textbookSbAdapter.setOnItemClickListener(new TextbookClickListener(this));

        bookList = new ArrayList<>();

        gradeAdapter = new GradeAdapter(mActivity, bookList);
        gradeAdapter.setOnItemClickListener(new GradeClickListener(this));

        // The load methods below recreate the presenter if it is null, so they work even if this
        // line was skipped.
        presenter = new SynchronousWorkPresenter(this);
    }

    /**
     * Resets picker highlights to the committed materialCode and bookCode, so an edition tapped
     * but never confirmed with a volume is dropped when the panel is toggled. It unmarks
     * everything, marks the matching edition, refills bookList with its volumes and marks the
     * matching volume. With no committed materialCode everything stays unmarked and bookList keeps
     * its previous contents. Example: materialCode "A" and bookCode "B2" leave edition A
     * highlighted, its volumes listed and B2 highlighted.
     */
    final void restoreSelection() {
        clearSelection();
        if (!TextUtils.isEmpty(materialCode)) {
            for (TeachingMaterialBookResponse.ResultBean.TeachingMaterialListBean bean : teachingMaterialList) {
                if (bean.getCode().equals(materialCode)) {
                    bean.setIsSelected(true);
                    bookList.clear();
                    List<TeachingMaterialBookResponse.ResultBean.TeachingMaterialListBean.BookListBean> beanList = bean.getBookList();
                    if (beanList != null && beanList.size() > 0) {
                        bookList.addAll(beanList);
                        for (TeachingMaterialBookResponse.ResultBean.TeachingMaterialListBean.BookListBean bookListBean : beanList) {
                            if (bookListBean.getCode().equals(bookCode)) {
                                bookListBean.setIsSelected(true);
                                break;
                            }
                        }
                    }
                    break;
                }
            }
        }
        // Both adapters are refreshed because both flags and bookList may have changed.
        textbookSbAdapter.notifyDataSetChanged();
        gradeAdapter.notifyDataSetChanged();
    }

    /**
     * Commits the highlighted edition and volume: stores their codes and names, saves the choice
     * through loadChapterSelection, reports true to the listener, collapses the picker, writes the
     * header and loads chapters. GradeClickListener clears other volumes of the shown edition
     * before marking one, so normally a single edition and volume pair matches.
     */
    final void applySelectedBook() {
        for (TeachingMaterialBookResponse.ResultBean.TeachingMaterialListBean bean : teachingMaterialList) {
            if (bean.isIsSelected()) {
                materialCode = bean.getCode();
                materialName = bean.getName();
                List<TeachingMaterialBookResponse.ResultBean.TeachingMaterialListBean.BookListBean> beanList = bean.getBookList();
                if (beanList != null && beanList.size() > 0) {
                    for (TeachingMaterialBookResponse.ResultBean.TeachingMaterialListBean.BookListBean bookListBean : beanList) {
                        if (bookListBean.isIsSelected()) {
                            bookCode = bookListBean.getCode();
                            bookName = bookListBean.getName();
                            loadChapterSelection(phaseCode, subjectCode, homeworkTypeCode, materialCode, bookCode);
                            bookSelected = true;
                            listener.onSelectedChanged(true);
                            textbookLayout.setVisibility(View.GONE);
                            // Header reads edition name with the volume in parentheses, e.g.
                            // edition "X" and volume "Y" give "X(Y)".
                            textbookEditionText.setText(String.format("%s(%s)", materialName, bookName));
                            setExpanded(false);
                            loadChapterPoints();
                        }
                    }
                }
            }
        }

    }

    /**
     * Unmarks every edition and every volume of every edition, not only the volumes currently in
     * bookList.
     */
    final void clearSelection() {
        for (TeachingMaterialBookResponse.ResultBean.TeachingMaterialListBean bean : teachingMaterialList) {
            bean.setIsSelected(false);
            List<TeachingMaterialBookResponse.ResultBean.TeachingMaterialListBean.BookListBean> beanList = bean.getBookList();
            if (beanList != null && beanList.size() > 0) {
                for (TeachingMaterialBookResponse.ResultBean.TeachingMaterialListBean.BookListBean bookListBean : beanList) {
                    bookListBean.setIsSelected(false);
                }
            }
        }
    }

    /**
     * Unmarks only the volumes of the edition currently shown, which is all GradeClickListener
     * needs before marking one.
     */
    final void clearBookSelection() {
        for (TeachingMaterialBookResponse.ResultBean.TeachingMaterialListBean.BookListBean bean : bookList) {
            bean.setIsSelected(false);
        }
    }

    /**
     * Binds views, wires the three lists, then shows progress and asks the presenter for the saved
     * book; the answer arrives in showSelectedBook or showError.
     */
    @Override
    public void initView() {
        chapterLayout = $(R.id.ll_chapter);
        noChapterListLayout = $(R.id.ll_no_chapter_list);
        listEmptyText = $(R.id.tv_list_empty_text);
        listEmptyImage = $(R.id.iv_list_empty_img);
        noChapterListLayout.setVisibility(View.GONE);
        contentLayout = $(R.id.ll_content);
        noSchoolWorkLayout = $(R.id.no_school_work_layout);
        noSchoolWorkLayout.setVisibility(View.GONE);
        emptyImage = $(R.id.iv_empty_img);
        emptyText = $(R.id.tv_empty_text);
        emptyView = LayoutInflater.from(mActivity).inflate(R.layout.teac_true_title_empty_view, null);

        textbookEditionText = $(R.id.tv_textbook_edition);
        expandIcon = $(R.id.iv_expand);
        textbookLayout = $(R.id.ll_textbook);
        chapterRecycler = $(R.id.rv_chapter);
        textbookRecycler = $(R.id.rv_textbook);
        gradeRecycler = $(R.id.rv_grade);
        shadowView = $(R.id.v_shadow);

        refreshLayout = $(R.id.srl_chapter_list);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadmore(false);
        // Pull to refresh reloads chapters only, using whatever codes are committed at that
        // moment; load-more is turned off.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                loadChapterPoints();
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        textbookRecycler.setLayoutManager(linearLayoutManager);
        textbookRecycler.addItemDecoration(new DividerItemDecoration(mActivity, DividerItemDecoration.VERTICAL));
        textbookRecycler.setAdapter(textbookSbAdapter);


        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        gradeRecycler.setLayoutManager(layoutManager);
        gradeRecycler.addItemDecoration(new DividerItemDecoration(mActivity, DividerItemDecoration.VERTICAL));
        gradeRecycler.setAdapter(gradeAdapter);

        chapterRecycler.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        // The adapter starts on the empty nodes list; showChapterPoints later hands it each new
        // tree through setData.
        chapterPointAdapter = new ChapterPointAdapter(chapterRecycler, mActivity, nodes, R.mipmap.teac_ic_shrink, R.mipmap.teac_ic_chapter_expand, R.mipmap.teac_school_work_arrow_right);
        chapterPointAdapter.setOnItemClickListener(this);
        chapterRecycler.setAdapter(chapterPointAdapter);
        // Paired with hideProgress in showSelectedBook, showError and showMessage.
        showProgress();
        presenter.loadSelectedBooks(phaseCode, subjectCode, homeworkTypeCode);
    }

    @Override
    public void initEvent() {
        // Both the header row and the shadow first restore the committed highlights, then toggle,
        // so opening or closing the panel discards an unconfirmed edition tap.
        $(R.id.ll_expand).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                restoreSelection();
                toggleExpanded();
            }
        });
        shadowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                restoreSelection();
                toggleExpanded();
            }
        });
    }

    /**
     * Closing is allowed only once a book is committed; otherwise a toast asks the user to choose
     * an edition and volume first and the panel stays open. Opening is always allowed.
     */
    final void toggleExpanded() {
        if (expanded) {
            if (bookSelected) {
                setExpanded(false);
            } else {
                showLongToast("请先选择教材版本及册别");
            }
        } else {
            setExpanded(true);
        }
    }

    /**
     * The icon's selected state mirrors expanded so its drawable can reflect the panel state.
     */
    private void setExpanded(boolean expanded) {
        this.expanded = expanded;
        expandIcon.setSelected(this.expanded);
        textbookLayout.setVisibility(this.expanded ? View.VISIBLE : View.GONE);
    }

    /**
     * A null response only hides progress and leaves the screen unchanged. A saved book counts
     * only when the result, its book info and its material info are all non-null; then codes come
     * from getCodeX and chapters load, while the edition list is still fetched so the picker can
     * be reopened. Otherwise the panel opens and editions load for a first choice.
     */
    @Override
    public void showSelectedBook(SelectedTeachingMaterialBookResponse response) {
        hideProgress();
        if (response != null) {
            contentLayout.setVisibility(View.VISIBLE);
            noSchoolWorkLayout.setVisibility(View.GONE);
            SelectedTeachingMaterialBookResponse.ResultBean result = response.getResult();
            if (result != null && result.getBookInfo() != null && result.getTeachingMaterialInfo() != null) {
                bookSelected = true;
                listener.onSelectedChanged(true);
                loadTeachingMaterials();
                setExpanded(false);

                SelectedTeachingMaterialBookResponse.ResultBean.TeachingMaterialInfoBean teachingMaterialInfoBean = result.getTeachingMaterialInfo();
                SelectedTeachingMaterialBookResponse.ResultBean.BookInfoBean bookInfoBean = result.getBookInfo();

                textbookEditionText.setText(String.format("%s(%s)", teachingMaterialInfoBean.getName(), bookInfoBean.getName()));
                materialCode = teachingMaterialInfoBean.getCodeX();
                bookCode = bookInfoBean.getCodeX();
                loadChapterPoints();
            } else {
                bookSelected = false;
                listener.onSelectedChanged(false);
                setExpanded(true);
                loadTeachingMaterials();
            }
        }
    }

    /**
     * Any error reported through this callback is treated as no committed book and replaces the
     * whole content with the error layout.
     */
    @Override
    public void showError(ApiException error) {
        hideProgress();
        bookSelected = false;
        listener.onSelectedChanged(false);
        showBookError(error);
    }

    /**
     * The answer arrives in showTeachingMaterialBooks.
     */
    private void loadTeachingMaterials() {
        if (presenter == null) {
            presenter = new SynchronousWorkPresenter(this);
        }
        presenter.loadTeachingMaterialBooks(phaseCode, subjectCode, homeworkTypeCode);
    }

    /**
     * Hides all content and fills the empty layout. Online, code 3010 shows the nothing-here
     * message and any other code, or a null error, shows the timeout message; offline the network
     * message is shown whatever the code.
     */
    private void showBookError(ApiException error) {
        contentLayout.setVisibility(View.GONE);
        noSchoolWorkLayout.setVisibility(View.VISIBLE);
        if (NetUtils.isNetworkAvailable(mActivity)) {
            if (error != null && error.getCode() == 3010) {
                emptyText.setText("这里还什么都没有~");
                emptyImage.setImageResource(R.mipmap.teac_icon_no_school_work);
            } else {
                emptyText.setText("请求超时，请重新加载~");
                emptyImage.setImageResource(R.mipmap.teac_common_load_serve_error);
            }
        } else {
            emptyImage.setImageResource(R.mipmap.teac_common_load_net_error);
            emptyText.setText("网络不可用，请检查网络设置~");
        }
    }

    @Override
    public void showTeachingMaterialBooks(TeachingMaterialBookResponse response) {
        // Cleared first so editions from an earlier response never mix with new ones.
        teachingMaterialList.clear();
        // A null response or result collapses the panel and shows the error page; with a null
        // error that is the timeout message when online.
        if (response == null || response.getResult() == null) {
            setExpanded(false);
            showBookError(null);
            return;
        }
        if (!CommonUtils.isEmpty(response.getResult().getTeachingMaterialList())) {
            List<TeachingMaterialBookResponse.ResultBean.TeachingMaterialListBean> beanList = response.getResult().getTeachingMaterialList();
            teachingMaterialList.addAll(beanList);
        } else {
            setExpanded(false);
            contentLayout.setVisibility(View.GONE);
            noSchoolWorkLayout.setVisibility(View.VISIBLE);
            emptyText.setText("此学科暂无配套教材版本");
            emptyImage.setImageResource(R.mipmap.teac_icon_no_weak_point);
        }
        textbookSbAdapter.notifyDataSetChanged();
    }

    /**
     * Collapses the panel whether or not a book is committed, then shows the message as a toast.
     */
    @Override
    public void showMessage(String msg) {
        setExpanded(false);
        hideProgress();
        showLongToast(msg);
    }

    /**
     * Uses the committed codes; the answer arrives in showChapterPoints or showChapterPointError,
     * both of which end the refresh animation.
     */
    final void loadChapterPoints() {
        if (presenter == null) {
            presenter = new SynchronousWorkPresenter(this);
        }
        presenter.loadChapterList(phaseCode, subjectCode, materialCode, bookCode, homeworkTypeCode);
    }

    /**
     * Saves the choice through presenter.saveSelectedBook; applySelectedBook passes materialCode
     * as sessionCode and bookCode as versionCode.
     */
    private void loadChapterSelection(String phaseCode, String subjectCode, String homeworkTypeCode, String sessionCode, String versionCode) {
        if (presenter == null) {
            presenter = new SynchronousWorkPresenter(this);
        }
        presenter.saveSelectedBook(phaseCode, subjectCode, homeworkTypeCode, sessionCode, versionCode);
    }

    /**
     * A non-empty node list is built into a tree; the first time an adapter is created, later the
     * existing one receives the tree through setData. If building yields no roots the adapter is
     * cleared while the chapter area stays visible. A null or empty node list shows the empty
     * message instead. The refresh animation ends as successful in every path.
     */
    @Override
    public void showChapterPoints(ChapterPointListResponse response) {
        if (response != null && response.getResult() != null && !CommonUtils.isEmpty(response.getResult().getNodeList())) {
            noChapterListLayout.setVisibility(View.GONE);
            chapterLayout.setVisibility(View.VISIBLE);
            nodeBeans = response.getResult().getNodeList();
            // nodes now points to a new list, so the adapter, which was given the old one, must be
            // handed it through setData below.
            nodes = KnowledgePointTreeBuilder.buildTree(nodeBeans);
            if (nodes.size() > 0) {
                if (chapterPointAdapter == null) {
                    chapterPointAdapter = new ChapterPointAdapter(chapterRecycler, mActivity, nodes, R.mipmap.teac_ic_shrink, R.mipmap.teac_ic_chapter_expand, R.mipmap.teac_school_work_arrow_right);
                    chapterPointAdapter.setOnItemClickListener(this);
                    chapterRecycler.setAdapter(chapterPointAdapter);
                } else {
                    chapterPointAdapter.setData(nodes, 0);
                    chapterPointAdapter.notifyDataSetChanged();
                }
            } else {
                if (chapterPointAdapter != null) {
                    chapterPointAdapter.clearNodes();
                    chapterPointAdapter.notifyDataSetChanged();
                }
            }
        } else {
            noChapterListLayout.setVisibility(View.VISIBLE);
            chapterLayout.setVisibility(View.GONE);
            listEmptyText.setText("这里还什么都没有~");
            listEmptyImage.setImageResource(R.mipmap.teac_icon_no_school_work);
        }
        refreshLayout.finishRefresh(true);
    }

    /**
     * Same three-way choice of message as showBookError, but only inside the chapter area, so the
     * picker stays usable; the refresh ends as failed.
     */
    @Override
    public void showChapterPointError(ApiException error) {
        refreshLayout.finishRefresh(false);
        noChapterListLayout.setVisibility(View.VISIBLE);
        chapterLayout.setVisibility(View.GONE);
        if (NetUtils.isNetworkAvailable(mActivity)) {
            if (error.getCode() == 3010) {
                listEmptyText.setText("这里还什么都没有~");
                listEmptyImage.setImageResource(R.mipmap.teac_icon_no_school_work);
            } else {
                listEmptyText.setText("请求超时，请重新加载~");
                listEmptyImage.setImageResource(R.mipmap.teac_common_load_serve_error);
            }
        } else {
            listEmptyImage.setImageResource(R.mipmap.teac_common_load_net_error);
            listEmptyText.setText("网络不可用，请检查网络设置~");
        }
    }

    /**
     * Builds selectedCode by walking from the clicked node's parent up to the root, wrapping each
     * ancestor's bookId around the model built so far, so the outermost model is the root and the
     * innermost the direct parent. For root R, chapter C and clicked leaf L this gives model(C),
     * then model(R, model(C)), serialized by Gson. A top-level node has no parent and sends "{}".
     * The path is stored through the presenter, then the web page opens with the codes, the
     * clicked node's bookId and its URL-encoded name.
     */
    @Override
    public void onItemClick(Node node) {
        String selectedCode = "{}";
        if (node.getParent() != null) {
            Node parent = node.getParent();
            // bookId is cast to String, so tree nodes must carry String ids or this throws
            // ClassCastException.
            SaveNodeExpandModel selected = new SaveNodeExpandModel((String) parent.getBookId());
            while (parent.getParent() != null) {
                parent = parent.getParent();
                selected = new SaveNodeExpandModel((String) parent.getBookId(), selected);
            }
            selectedCode = new Gson().toJson(selected);
        }

        presenter.setSelectedChapterList(phaseCode, subjectCode, homeworkTypeCode, selectedCode, materialCode, bookCode);

        HomeworkJsWebActivity.startWithToken(mActivity,
                H5RouterUrls.TEA_CORE_HOST + "/views/index.html#/sync-class?token=" + UserManager.INSTANCE.getToken()
                + "&phaseCode=" + phaseCode + "&subjectCode=" + subjectCode + "&homeworkTypeCode=" + homeworkTypeCode
                + "&bookCode=" + bookCode + "&pressCode=" + materialCode
                + "&chapterSelectedCode=" + node.getBookId() + "&titleName=" + Uri.encode(node.getName()));
    }

    /**
     * Highlights the tapped edition and lists its volumes without committing anything; nothing is
     * saved until a volume is tapped. clearSelection also unmarks volumes of other editions, so a
     * previous volume highlight disappears.
     */
    private static class TextbookClickListener implements TextbookAdapter.TextbookListListener {
        final ChapterSelectionFragment fragment;

        TextbookClickListener(ChapterSelectionFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onItemClickListener(int position) {
            this.fragment.clearSelection();
            this.fragment.teachingMaterialList.get(position).setIsSelected(true);
            this.fragment.bookList.clear();
            List<TeachingMaterialBookResponse.ResultBean.TeachingMaterialListBean.BookListBean> bookList = this.fragment.teachingMaterialList.get(position).getBookList();
            if ((bookList != null) && (bookList.size() > 0)) {
                this.fragment.bookList.addAll(this.fragment.teachingMaterialList.get(position).getBookList());
            }
            this.fragment.textbookSbAdapter.notifyDataSetChanged();
            this.fragment.gradeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Marks the tapped volume and commits at once through applySelectedBook, which saves the
     * choice and collapses the picker.
     */
    private static class GradeClickListener implements GradeAdapter.GradeListClickListener {
        final ChapterSelectionFragment fragment;

        GradeClickListener(ChapterSelectionFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onItemClickListener(int position) {
            this.fragment.clearBookSelection();
            this.fragment.bookList.get(position).setIsSelected(true);
            this.fragment.gradeAdapter.notifyDataSetChanged();
            this.fragment.applySelectedBook();
        }
    }

    private static class ChapterRefreshListener implements OnRefreshListener {
        final ChapterSelectionFragment fragment;

        ChapterRefreshListener(ChapterSelectionFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            this.fragment.loadChapterPoints();
        }
    }
}
