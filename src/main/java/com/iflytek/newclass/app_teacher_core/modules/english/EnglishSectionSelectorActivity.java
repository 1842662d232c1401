/*
 * Lets the user pick a teaching-material edition and one of its books in a two-column popup, then
 * browse that book's chapter tree and open EnglishQuestionActivity for a clickable node. Launch
 * extras carry the phase, subject and homework-type codes. initEvent asks the presenter for the
 * saved selection, and the EssaTreeView callbacks below either open the popup or load the root
 * chapters. The committed edition and book live in selectedMaterial and selectedBook, while
 * pendingMaterial and pendingBook track a choice still being made inside the popup. The tree is
 * held twice: allTrees caches nodes with their fetched children nested under them, and
 * visibleTrees is the flat row list the adapter shows, edited in place on expand and collapse.
 */
package com.iflytek.newclass.app_teacher_core.modules.english;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_base.views.IflytekTextView;
import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.english.adapter.ESSAListTreeAdapter;
import com.iflytek.newclass.app_teacher_core.modules.english.adapter.ESSAListTreeAdapter.OnListTreeItemClickListener;
import com.iflytek.newclass.app_teacher_core.modules.english.adapter.SimpleSelectAdapter;
import com.iflytek.newclass.app_teacher_core.modules.english.adapter.SimpleSelectAdapter.ListOnClickListener;
import com.iflytek.newclass.app_teacher_core.modules.english.model.ESSAListTree;
import com.iflytek.newclass.app_teacher_core.modules.english.model.ESSASelectModel;
import com.iflytek.newclass.app_teacher_core.modules.english.presenter.EnglishSectionSelectorPresenter;
import com.iflytek.newclass.app_teacher_core.modules.english.view.EssaTreeView;
import com.iflytek.newclass.app_teacher_core.modules.synchronous_work.model.SaveNodeExpandModel;
import com.iflytek.newclass.app_teacher_core.modules.synchronous_work.model.vo.SelectedTeachingMaterialBookResponse;
import com.iflytek.newclass.app_teacher_core.modules.synchronous_work.model.vo.TeachingMaterialBookResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: EnglishSectionSelectorActivity
 * @PackageName: com.iflytek.newclass.app_teacher_core.modules.english
 */
public class EnglishSectionSelectorActivity extends BaseMvpActivity
    implements EssaTreeView, OnClickListener {
  /**
   * Extra keys written by both start methods and read back in initData; they must stay in step.
   */
  private static final String KEY_PHASE_CODE = "phaseCode";
  private static final String KEY_SUBJECT_CODE = "subjectCode";
  private static final String KEY_HOMEWORK_TYPE_CODE = "homeworkTypeCode";

  /**
   * An empty phase or subject code only shows a toast and launches nothing. An empty homework type
   * code is not checked here, but initData finishes the screen when it is empty.
   */
  public static void start(Context packageContext, String phaseCode, String subjectCode,
      String homeworkTypeCode) {
    if (TextUtils.isEmpty(phaseCode) || TextUtils.isEmpty(subjectCode)) {
      ToastHelper.showToast(packageContext, "数据异常");
      return;
    }

    Intent intent = new Intent(packageContext, EnglishSectionSelectorActivity.class);
    Bundle bundle = new Bundle();
    bundle.putString(KEY_PHASE_CODE, phaseCode);
    bundle.putString(KEY_SUBJECT_CODE, subjectCode);
    bundle.putString(KEY_HOMEWORK_TYPE_CODE, homeworkTypeCode);
    intent.putExtras(bundle);
    packageContext.startActivity(intent);
  }

  public static void startClearTop(Context packageContext, String phaseCode, String subjectCode,
      String homeworkTypeCode) {
    if (TextUtils.isEmpty(phaseCode) || TextUtils.isEmpty(subjectCode)) {
      ToastHelper.showToast(packageContext, "数据异常");
      return;
    }

    // With CLEAR_TOP and SINGLE_TOP, an instance already in the task has the activities above it
    // removed and receives this intent, instead of a new instance being created.
    Intent intent = new Intent(packageContext, EnglishSectionSelectorActivity.class)
        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    Bundle bundle = new Bundle();
    bundle.putString(KEY_PHASE_CODE, phaseCode);
    bundle.putString(KEY_SUBJECT_CODE, subjectCode);
    bundle.putString(KEY_HOMEWORK_TYPE_CODE, homeworkTypeCode);
    intent.putExtras(bundle);
    packageContext.startActivity(intent);
  }

  /**
   * <p/>
   * 页面布局
   *
   * @return 布局id
   */
  @Override
  public int layoutId() {
    return R.layout.teac_activity_english_section_selector;
  }

  /**
   * <p/>
   * 初始化数据
   */
  @Override
  public void initData() {
    // The presenter is created before the extras are read, so it exists even when the screen is
    // about to finish for bad data.
    presenter = new EnglishSectionSelectorPresenter(this);
    addPresenter(presenter);

    Bundle bundle = getIntent().getExtras();
    if (bundle != null) {
      phaseCode = bundle.getString(KEY_PHASE_CODE, "");
      subjectCode = bundle.getString(KEY_SUBJECT_CODE, "");
      homeworkTypeCode = bundle.getString(KEY_HOMEWORK_TYPE_CODE, "");

      // All three codes are required here, which is stricter than the launch methods. A missing
      // code ends the screen with a toast.
      if (TextUtils.isEmpty(phaseCode) || TextUtils.isEmpty(subjectCode)
          || TextUtils.isEmpty(homeworkTypeCode)) {
        showToast("数据异常");
        this.finish();
      }
    } else {
      showToast("数据异常");
      this.finish();
    }
  }

  /**
   * <p/>
   * 初始化控件
   */
  @Override
  public void initView() {
    initTitleBar4();

    popupLayout = $(R.id.fly_popup);
    animationLayout = $(R.id.rly_animation);
    animationImage = $(R.id.iv_animation);
    animationHint = $(R.id.tv_animation_hint);
    popupContent = $(R.id.lly_popup_content);
    leftList = $(R.id.rv_left);
    rightList = $(R.id.rv_right);
    leftList.setLayoutManager(new LinearLayoutManager(this));
    rightList.setLayoutManager(new LinearLayoutManager(this));
    // Tapping an edition only changes the pending choice and clears the pending book.
    // refreshSelection then fills the right column with that edition's books, and nothing is saved
    // until a book is tapped.
    leftAdapter = new SimpleSelectAdapter(this, leftModels);
    leftAdapter.setListener(new ListOnClickListener() {
      @Override
      public void OnItemClickListener(int position) {
        pendingMaterial = leftModels.get(position);
        pendingBook = null;
        refreshSelection(pendingMaterial, pendingBook);
      }
    });
    leftList.setAdapter(leftAdapter);
    rightAdapter = new SimpleSelectAdapter(this, rightModels);
    rightAdapter.setListener(new ListOnClickListener() {
      @Override
      public void OnItemClickListener(int position) {
        // Tapping a book commits the pending pair, shows it in the header, saves it through the
        // presenter and reloads the tree for the new book. Setting popupEnabled to true lets
        // header taps toggle the popup again after it was forced open with showPopup(false).
        pendingBook = rightModels.get(position);
        selectedMaterial = pendingMaterial;
        selectedBook = pendingBook;
        refreshSelection(pendingMaterial, pendingBook);
        // For example, edition "A" and book "B" give the header text "A(B)".
        versionText.setText(String.format("%s(%s)", selectedMaterial.getName(), selectedBook.getName()));
        hidePopup();
        popupEnabled = true;
        presenter.saveSelectedTeachingMaterialBook(phaseCode, subjectCode, homeworkTypeCode,
            selectedMaterial.getCode(), selectedBook.getCode());
        loadTree();
      }
    });
    rightList.setAdapter(rightAdapter);
    contentList = $(R.id.rv_content);
    headLayout = $(R.id.rly_head);
    popupHint = $(R.id.v_popup_hint);
    versionText = $(R.id.tv_head_teaching_material_version);
    // The header and the tree stay hidden until showSelectedBook decides what to display.
    headLayout.setVisibility(View.GONE);
    contentList.setVisibility(View.GONE);
    headLayout.setOnClickListener(this);
    emptyLayout = $(R.id.no_school_work_layout);
    emptyImage = $(R.id.iv_empty_img);
    emptyText = $(R.id.tv_empty_text);
    contentList.setLayoutManager(new LinearLayoutManager(this));
    treeAdapter = new ESSAListTreeAdapter(this, visibleTrees);
    contentList.setAdapter(treeAdapter);
    treeAdapter.setListTreeItemClickListener(new OnListTreeItemClickListener() {
      @Override public void OnItemClickListener(int position) {
        ESSAListTree tree = visibleTrees.get(position);
        // Only clickable nodes open questions. Tapping other nodes does nothing here, and
        // expansion goes through OnExpandClickListener.
        if (tree.isCanClick()) {
          final ESSAListTree currentTree = tree;
          String json = "{}";
          // Builds a nested model from the node's parent up to its root, with each ancestor
          // wrapping the one below it. For root R > chapter C > clicked section S, the model is
          // first built for C, and the loop then wraps it as R(C). A top-level node has no parent
          // and sends "{}".
          if (tree.getFatherListTree() != null) {
            final ESSAListTree fatherTree = tree.getFatherListTree();
            SaveNodeExpandModel model = new SaveNodeExpandModel(fatherTree.getCode());
            ESSAListTree loopTree = fatherTree;
            while (loopTree.getFatherListTree() != null) {
              loopTree = loopTree.getFatherListTree();
              model = new SaveNodeExpandModel(loopTree.getCode(), model);
            }
            json = new Gson().toJson(model);
          }
          // The open path is saved before the question screen starts. A top-level node passes ""
          // as its parent name.
          presenter.saveSelectedChapterList(phaseCode, subjectCode, homeworkTypeCode, json, selectedMaterial.getCode(), selectedBook.getCode());
          EnglishQuestionActivity
              .startClearTop(EnglishSectionSelectorActivity.this, phaseCode, subjectCode,
                  selectedMaterial.getCode(), selectedBook.getCode(), currentTree.getCode(),
                  currentTree.getFatherListTree() == null ? ""
                      : currentTree.getFatherListTree().getName(), currentTree.getName());
        }
      }

      @Override public void OnExpandClickListener(int position) {
        ESSAListTree tree = visibleTrees.get(position);
        // Only expandable nodes toggle; toggleTreeNode either collapses the node or expands it,
        // from the cache or by fetching.
        if (tree.isCanExpand()) {
          toggleTreeNode(tree);
        }
      }
    });
  }

  /**
   * <p/>
   * 初始化View相关事件
   */
  @Override
  public void initEvent() {
    // The first data load starts here, after initView has bound every view that the load and its
    // callbacks use.
    loadTeachingMaterials();
  }

  private void initTitleBar4() {
    ibLeft = $(R.id.ib_lly_left);
    ibBack = $(R.id.ib_itv_back);
    ibTitle = $(R.id.ib_itv_title);

    ibTitle.setText("英语听说专练");
    ibBack.setOnClickListener(this);
  }

  /**
   * Shows the loading animation in the empty area and asks for the saved edition and book;
   * showSelectedBook handles the answer. onLoadError retries through this method.
   */
  final void loadTeachingMaterials() {
    emptyImage.setImageResource(R.drawable.frame_loading);
    ((AnimationDrawable) emptyImage.getDrawable()).start();
    emptyText.setText("正在加载数据，请稍后~");
    emptyLayout.setVisibility(View.VISIBLE);
    presenter.loadSelectedTeachingMaterialBook(phaseCode, subjectCode, homeworkTypeCode);
  }

  /**
   * Clears both the visible rows and the cache so nodes of the previous book cannot reappear. It
   * needs selectedMaterial and selectedBook to be non-null, because their codes go into the
   * request.
   */
  final void loadTree() {
    contentList.setVisibility(View.GONE);
    visibleTrees.clear();
    allTrees.clear();
    treeAdapter.notifyDataSetChanged();
    emptyImage.setImageResource(R.drawable.frame_loading);
    ((AnimationDrawable) emptyImage.getDrawable()).start();
    emptyText.setText("正在加载数据，请稍后~");
    emptyLayout.setVisibility(View.VISIBLE);
    presenter.loadRootChapterList(phaseCode, subjectCode, selectedMaterial.getCode(), selectedBook.getCode(), homeworkTypeCode);
  }

  /**
   * Keeps at most one branch open: expanding a node first collapses the open branch from
   * lastExpandedTree up to, not including, the nearest ancestor of the node being expanded. Children
   * already cached in allTrees are inserted at once; otherwise they are fetched, and showTreeData
   * does the expansion when they arrive.
   */
  private void toggleTreeNode(ESSAListTree tree) {
    // Collapsing moves lastExpandedTree up to the parent, so the parent's branch counts as the
    // open one from now on.
    if (tree.isExpanded()) {
      lastExpandedTree = tree.getFatherListTree();
      tree.setExpanded(false);
      collapseTree(tree, visibleTrees);
      treeAdapter.notifyDataSetChanged();
    } else {

      // Climbs from the open node while its parent is not an ancestor of the target. Example: the
      // open branch is R > C1 > S1 and C2 under R is expanded. S1's parent C1 is not an ancestor
      // of C2, so openTree becomes C1. C1's parent R is an ancestor, so the loop stops, and C1,
      // which is expanded, is toggled shut.
      ESSAListTree openTree = lastExpandedTree;
      while (openTree != null && openTree.getFatherListTree() != null
          && !isAncestor(openTree.getFatherListTree(), tree)) {
        openTree = openTree.getFatherListTree();
      }
      if (openTree != null && !isAncestor(openTree, tree)) {
        toggleTreeNode(openTree);
      }

      // Children fetched earlier are taken from allTrees, matched with isSameTree. With no cached
      // children the node is not marked expanded yet: a progress indicator shows, and showTreeData
      // inserts the rows when they arrive.
      ESSAListTree loadedTree = findTree(tree, allTrees);
      if (loadedTree != null && loadedTree.getChildListTreeList() != null
          && loadedTree.getChildListTreeList().size() > 0) {
        tree.setExpanded(true);
        lastExpandedTree = tree;
        expandTree(tree.getLevel() + 1, tree, visibleTrees, loadedTree.getChildListTreeList());
        treeAdapter.notifyDataSetChanged();
      } else {
        showProgress();
        presenter.loadChildSections(tree.getRootListTree(), tree, selectedBook.getCode(), tree.getCode());
      }
    }
  }

  private boolean isAncestor(ESSAListTree ancestor, ESSAListTree tree) {
    // The walk starts at the node's parent, so a node never counts as its own ancestor.
    for (ESSAListTree t = tree.getFatherListTree(); t != null; t = t.getFatherListTree()) {
      if (isSameTree(ancestor, t)) {
        return true;
      }
    }
    return false;
  }

  // Nodes are matched on level, code and root code together, as everywhere in this class, so
  // equal codes under different roots stay distinct.
  private static boolean isSameTree(ESSAListTree tree, ESSAListTree node) {
    // Both nodes need a non-null code and a non-null root with a non-null code, or the comparison
    // throws.
    return tree.getLevel() == node.getLevel() && node.getCode().equals(tree.getCode())
        && tree.getRootListTree().getCode().equals(node.getRootListTree().getCode());
  }

  /**
   * 收起节点：移除列表中该节点之后所有层级更深的子节点
   */
  private void collapseTree(ESSAListTree tree, List<ESSAListTree> trees) {
    // The node must be present in the list.
    int index = -1;
    for (int i = 0; i < trees.size(); i++) {
      if (isSameTree(tree, trees.get(i))) {
        trees.get(i).setExpanded(false);
        index = i;
        break;
      }
    }

    int indexTail = -1;
    // The first later row at the same or a shallower level ends the node's subtree. If no such row
    // exists, the subtree runs to the end of the list.
    for (int i = index + 1; i < trees.size(); i++) {
      if (tree.getLevel() >= trees.get(i).getLevel()) {
        indexTail = i;
        break;
      }
    }
    if (indexTail == -1) {
      indexTail = trees.size();
    }

    // sizeSum counts the node plus its visible descendants, and the loop removes the sizeSum - 1
    // rows that follow the node. Example: rows C1(1), S1(2), S2(2), C2(1); collapsing C1 gives
    // index 0, indexTail 3 and sizeSum 3, so two rows go and C1, C2 remain. Removed rows are
    // marked collapsed, so a later expand from the cache shows them closed.
    int sizeSum = indexTail - index;
    if (sizeSum > 0) {
      for (int i = sizeSum; i > 1; i--) {
        trees.get(index + 1).setExpanded(false);
        trees.remove(index + 1);
      }
    }

  }

  /**
   * 在已加载的树中递归查找与给定节点相同的节点
   */
  private ESSAListTree findTree(ESSAListTree tree, List<ESSAListTree> trees) {
    // Depth-first and pre-order: each node is checked before its cached children, and the first
    // match wins. A null or empty list yields null.
    if (trees != null && trees.size() > 0) {
      ESSAListTree temp = null;
      for (ESSAListTree nodeTree : trees) {
        if (isSameTree(tree, nodeTree)) {
          temp = nodeTree;
          break;
        } else {
          temp = findTree(tree, nodeTree.getChildListTreeList());
          if (temp != null) {
            break;
          }
        }
      }
      return temp;
    } else {
      return null;
    }
  }

  private void expandTree(int level, ESSAListTree tree, List<ESSAListTree> trees,
      List<ESSAListTree> childTrees) {
    // Level 0 replaces every row, which is how root chapters are shown. Any other level inserts
    // the children right after the matching visible row and marks that row expanded. If the node
    // is not visible, the list is left unchanged.
    if (level == 0) {
      trees.clear();
      trees.addAll(childTrees);
    } else {
      for (int i = 0; i < trees.size(); i++) {
        if (isSameTree(tree, trees.get(i))) {
          trees.get(i).setExpanded(true);
          trees.addAll(i + 1, childTrees);
          break;
        }
      }
    }
  }

  public void showPopup(boolean enabled) {
    // When enabled is false, header and backdrop taps are ignored, so the popup cannot be
    // dismissed until a book is tapped.
    popupEnabled = enabled;
    popupLayout.setVisibility(View.VISIBLE);
    popupHint.setBackgroundResource(R.mipmap.teac_ic_expand_false);

    // With no editions cached, a spinner shows and the list is requested; showTeachingBook fills
    // it in. Otherwise the cached columns are shown at once.
    if (materials == null || materials.size() == 0) {
      popupContent.setVisibility(View.GONE);
      animationLayout.setVisibility(View.VISIBLE);
      animationImage.setImageResource(R.drawable.frame_loading);
      ((AnimationDrawable) animationImage.getDrawable()).start();
      animationHint.setText("正在请求，请稍后~");
      presenter.loadTeachingMaterialBooks(phaseCode, subjectCode, homeworkTypeCode);
    } else {
      popupContent.setVisibility(View.VISIBLE);
      animationLayout.setVisibility(View.GONE);
      if (animationImage.getDrawable() instanceof AnimationDrawable) {
        ((AnimationDrawable) animationImage.getDrawable()).stop();
      }
    }

    popupLayout.setOnClickListener(this);
  }


  public void hidePopup() {
    popupLayout.setVisibility(View.GONE);
    popupHint.setBackgroundResource(R.mipmap.teac_ic_expand_true);
  }

  /**
   * <p/>
   * View点击事件
   *
   * @param v View
   */
  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.ib_itv_back) {
      onBackPressed();
    } else if (id == R.id.rly_head) {
      if (popupEnabled) {
        if (popupLayout.getVisibility() == View.GONE) {
          // The popup opens dismissible only when a committed edition and book exist. Without them
          // it opens locked.
          if (selectedMaterial != null && selectedBook != null) {
            showPopup(true);
          } else {
            showPopup(false);
          }
        } else {
          hidePopup();
        }
      }
    } else if (id == R.id.fly_popup) {
      if (popupEnabled) {
        if (popupLayout.getVisibility() == View.GONE) {
          if (selectedMaterial != null && selectedBook != null) {
            showPopup(true);
          } else {
            showPopup(false);
          }
        } else {
          hidePopup();
        }
      }
    }
  }

  @Override public void showSelectedBook(SelectedTeachingMaterialBookResponse data) {
    // With no response, the empty area keeps whatever image and text it already shows.
    if (data == null) {
      headLayout.setVisibility(View.GONE);
      contentList.setVisibility(View.GONE);
      emptyLayout.setVisibility(View.VISIBLE);
    } else {
      headLayout.setVisibility(View.VISIBLE);
      contentList.setVisibility(View.GONE);
      emptyLayout.setVisibility(View.GONE);
      SelectedTeachingMaterialBookResponse.ResultBean result = data.getResult();
      // If no saved edition or book exists, the selection is cleared and the popup opens locked,
      // so the user has to pick one before a tree can load.
      if (result == null || result.getBookInfo() == null || result.getTeachingMaterialInfo() == null) {
        versionText.setText("请点击此处设置版本教材");
        selectedMaterial = null;
        selectedBook = null;
        showPopup(false);
      } else {
        SelectedTeachingMaterialBookResponse.ResultBean.TeachingMaterialInfoBean materialInfoBeanX = result.getTeachingMaterialInfo();
        SelectedTeachingMaterialBookResponse.ResultBean.BookInfoBean bookInfoBeanX = result.getBookInfo();
        versionText.setText(String.format("%s(%s)", materialInfoBeanX.getName(), bookInfoBeanX.getName()));
        // The saved codes and names become the committed selection, and the tree for that book
        // loads right away.
        selectedMaterial = new ESSASelectModel(materialInfoBeanX.getCodeX(), materialInfoBeanX.getName(), true, null);
        selectedBook = new ESSASelectModel(bookInfoBeanX.getCodeX(), bookInfoBeanX.getName(), true, null);
        loadTree();
      }
    }
  }

  @Override public void onLoadError(ApiException e) {
    headLayout.setVisibility(View.GONE);
    contentList.setVisibility(View.GONE);
    // Error code -1002 gets the network-error image and text, and any other code gets the generic
    // failure. A tap on the empty area reruns the whole load, starting from the saved selection.
    if (e.getCode() == -1002) {
      emptyLayout.setVisibility(View.VISIBLE);
      emptyImage.setImageResource(R.mipmap.teac_common_load_net_error);
      emptyText.setText("无法连接至网络哦～");
    } else {
      emptyLayout.setVisibility(View.VISIBLE);
      emptyImage.setImageResource(R.mipmap.teac_common_load_fail_error);
      emptyText.setText("加载失败，请稍后重试～");
    }
    emptyLayout.setOnClickListener(new OnClickListener() {
      @Override public void onClick(View v) {
        loadTeachingMaterials();
      }
    });
  }

  /**
   * Rebuilds both columns from materials. leftModels holds the same objects, so the selected flags
   * are set on the cached models themselves. The edition whose code matches material is marked,
   * and the books of the marked edition fill the right column, where the book matching book is
   * marked. A null material marks nothing and leaves the right column empty.
   */
  private void refreshSelection(ESSASelectModel material, ESSASelectModel book) {
    leftModels.clear();
    rightModels.clear();
    if (materials != null && materials.size() > 0) {
      leftModels.addAll(materials);
      for (ESSASelectModel materialModel : leftModels) {
        if (material != null && materialModel.getCode().equals(material.getCode())) {
          materialModel.setSelected(true);
        } else {
          materialModel.setSelected(false);
        }
      }
      for (ESSASelectModel materialModel : leftModels) {
        if (materialModel.isSelected()) {
          if (materialModel.getSubSelectModel() != null && materialModel.getSubSelectModel().size() > 0) {
            rightModels.addAll(materialModel.getSubSelectModel());
            for (ESSASelectModel bookModel : rightModels) {
              if (book != null && bookModel.getCode().equals(book.getCode())) {
                bookModel.setSelected(true);
              } else {
                bookModel.setSelected(false);
              }
            }
          }
        }
      }
    }
    leftAdapter.notifyDataSetChanged();
    rightAdapter.notifyDataSetChanged();
  }

  @Override public void showTeachingBook(TeachingMaterialBookResponse data) {
    // The cache is emptied first, so in each no-data case below materials stays empty. A tap on
    // "暂无数据" then calls showPopup, which requests the list again.
    materials.clear();
    if (data == null) {
      popupContent.setVisibility(View.GONE);
      animationLayout.setVisibility(View.VISIBLE);
      ((AnimationDrawable) animationImage.getDrawable()).stop();
      animationImage.setImageResource(R.mipmap.teac_icon_no_answer_empty);
      animationHint.setText("暂无数据～");
      animationLayout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          showPopup(popupEnabled);
        }
      });
    } else {
      TeachingMaterialBookResponse.ResultBean teachingBookResultBean = data.getResult();
      if (teachingBookResultBean == null || teachingBookResultBean.getTeachingMaterialList() == null) {
        popupContent.setVisibility(View.GONE);
        animationLayout.setVisibility(View.VISIBLE);
        ((AnimationDrawable) animationImage.getDrawable()).stop();
        animationImage.setImageResource(R.mipmap.teac_icon_no_answer_empty);
        animationHint.setText("暂无数据～");
        animationLayout.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            showPopup(popupEnabled);
          }
        });
      } else {
        List<TeachingMaterialBookResponse.ResultBean.TeachingMaterialListBean> teachingBookResultBeanList = teachingBookResultBean.getTeachingMaterialList();
        if (teachingBookResultBeanList == null || teachingBookResultBeanList.size() <= 0) {
          popupContent.setVisibility(View.GONE);
          animationLayout.setVisibility(View.VISIBLE);
          ((AnimationDrawable) animationImage.getDrawable()).stop();
          animationImage.setImageResource(R.mipmap.teac_icon_no_answer_empty);
          animationHint.setText("暂无数据～");
          animationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              showPopup(popupEnabled);
            }
          });
        } else {
          popupContent.setVisibility(View.VISIBLE);
          animationLayout.setVisibility(View.GONE);
          ((AnimationDrawable) animationImage.getDrawable()).stop();
          for (TeachingMaterialBookResponse.ResultBean.TeachingMaterialListBean item : teachingBookResultBeanList) {
            // Each edition becomes a model whose subSelectModel holds its books. The selected
            // flags set here are recomputed from codes by refreshSelection at the end.
            ESSASelectModel material = new ESSASelectModel();
            material.setCode(item.getCode());
            material.setName(item.getName());
            material.setSelected(selectedMaterial != null && selectedMaterial.equals(item.getCode()));
            material.setSubSelectModel(new ArrayList<ESSASelectModel>());
            List<TeachingMaterialBookResponse.ResultBean.TeachingMaterialListBean.BookListBean> children = item.getBookList();
            material.getSubSelectModel().clear();
            if (children != null && children.size() > 0) {
              for (TeachingMaterialBookResponse.ResultBean.TeachingMaterialListBean.BookListBean subItem : children) {
                ESSASelectModel book = new ESSASelectModel();
                book.setCode(subItem.getCode());
                book.setName(subItem.getName());
                book.setSelected(selectedBook != null && selectedBook.equals(subItem.getCode()));
                material.getSubSelectModel().add(book);
              }
            }
            materials.add(material);
          }
        }
      }
    }

    // Reopening the popup drops any unfinished choice and starts again from the committed pair.
    pendingMaterial = selectedMaterial;
    pendingBook = selectedBook;
    refreshSelection(selectedMaterial, selectedBook);
  }

  @Override public void onSaveError(ApiException e) {
    // Errors are shown inside the popup. A tap calls showPopup, which shows the cached columns, or
    // requests them again if none are cached.
    popupContent.setVisibility(View.GONE);
    animationLayout.setVisibility(View.VISIBLE);
    if (e.getCode() == -1002) {
      animationImage.setImageResource(R.mipmap.teac_common_load_net_error);
      animationHint.setText("无法连接至网络哦～");
    } else {
      animationImage.setImageResource(R.mipmap.teac_common_load_fail_error);
      animationHint.setText("加载失败，请稍后重试～");
    }
    animationLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        showPopup(popupEnabled);
      }
    });
  }

  @Override public void showTreeList(ArrayList<ESSAListTree> data) {
    // With no root chapters, a "no data" message shows, and tapping it reloads the tree for the
    // current book.
    if (data == null || data.size() <= 0) {
      contentList.setVisibility(View.GONE);
      emptyLayout.setVisibility(View.VISIBLE);
      emptyImage.setImageResource(R.mipmap.teac_icon_no_answer_empty);
      emptyText.setText("暂无数据～");
      emptyLayout.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          loadTree();
        }
      });
    } else {
      contentList.setVisibility(View.VISIBLE);
      emptyLayout.setVisibility(View.GONE);
      // The roots go into the cache, and expandTree at level 0 makes them the only visible rows.
      allTrees.addAll(data);

      expandTree(0, null, visibleTrees, data);
      treeAdapter.notifyDataSetChanged();
    }

    // The first root already flagged as expanded, checked in cache order, has its children
    // fetched, and at most one fetch starts. The roots are checked even when the list was empty.
    for (ESSAListTree item : allTrees) {
      if (item.isExpanded()) {
        showProgress();
        presenter
            .loadChildSections(item.getRootListTree(), item, selectedBook.getCode(), item.getCode());
        break;
      }
    }
  }

  @Override public void onDeleteError(ApiException e) {
    // Same messages as onLoadError, but only the tree area changes, and a tap reloads just the
    // tree and keeps the header.
    contentList.setVisibility(View.GONE);
    if (e.getCode() == -1002) {
      emptyLayout.setVisibility(View.VISIBLE);
      emptyImage.setImageResource(R.mipmap.teac_common_load_net_error);
      emptyText.setText("无法连接至网络哦～");
    } else {
      emptyLayout.setVisibility(View.VISIBLE);
      emptyImage.setImageResource(R.mipmap.teac_common_load_fail_error);
      emptyText.setText("加载失败，请稍后重试～");
    }
    emptyLayout.setOnClickListener(new OnClickListener() {
      @Override public void onClick(View v) {
        loadTree();
      }
    });
  }

  @Override
  public void showTreeData(ESSAListTree chapter, ESSAListTree root, ArrayList<ESSAListTree> data) {
    // The node passed as root becomes the open branch's tail, so the next expand elsewhere knows
    // which branch to collapse.
    lastExpandedTree = root;
    hideProgress();
    if (data != null && data.size() > 0) {
      // The fetched children replace the matching cached node's child list, so later expands of
      // that node skip the network. If the node is not cached, the rows are still inserted but not
      // kept.
      ESSAListTree temp = findTree(root, allTrees);
      if (temp != null) {
        if (temp.getChildListTreeList() == null) {
          temp.setChildListTreeList(new ArrayList<ESSAListTree>());
        }
        temp.getChildListTreeList().clear();
        temp.setChildListTreeList(data);
      }
    }
    expandTree(root.getLevel() + 1, root, visibleTrees, data);
    treeAdapter.notifyDataSetChanged();
  }

  @Override public void onSubmitError(ApiException e) {
    // Clears the progress indicator shown before child loads and shows the error's display
    // message.
    hideProgress();
    ToastHelper.showToast(this, e.getDisplayMessage());
  }

  /**
   * Every edition with its books, filled by showTeachingBook. When it is empty, showPopup requests
   * the list again.
   */
  private final ArrayList<ESSASelectModel> materials = new ArrayList<>();
  /**
   * Rows behind the two popup columns, rebuilt by refreshSelection. The left rows are the same
   * objects as in materials.
   */
  ArrayList<ESSASelectModel> leftModels = new ArrayList<>();
  ArrayList<ESSASelectModel> rightModels = new ArrayList<>();

  private LinearLayout ibLeft;
  private IflytekTextView ibBack;
  private IflytekTextView ibTitle;
  private LinearLayout emptyLayout;
  private ImageView emptyImage;
  private TextView emptyText;
  private RecyclerView contentList;
  String phaseCode = "";
  String subjectCode = "";
  String homeworkTypeCode = "";
  TextView versionText;
  /**
   * The selected fields are the committed pair shown in the header and used in every tree request.
   * The pending fields are the choice in progress inside the popup.
   */
  ESSASelectModel selectedMaterial = null;
  ESSASelectModel pendingMaterial = null;
  ESSASelectModel selectedBook = null;
  ESSASelectModel pendingBook = null;
  private RelativeLayout headLayout;
  private FrameLayout popupLayout;
  private RecyclerView leftList;
  private RecyclerView rightList;
  private View popupHint;
  private RelativeLayout animationLayout;
  private ImageView animationImage;
  private TextView animationHint;
  private LinearLayout popupContent;
  /**
   * When false, taps on the header and the backdrop do nothing.
   */
  boolean popupEnabled = true;

  private ESSAListTreeAdapter treeAdapter;
  /**
   * The deepest node of the open branch. toggleTreeNode climbs from it to find what to collapse.
   */
  private ESSAListTree lastExpandedTree;
  /**
   * Roots with fetched children nested below them, searched by findTree.
   */
  private List<ESSAListTree> allTrees = new ArrayList<>();
  /**
   * The flat rows in display order, handed to treeAdapter at construction. They are edited in
   * place and followed by notifyDataSetChanged.
   */
  List<ESSAListTree> visibleTrees = new ArrayList<>();

  EnglishSectionSelectorPresenter presenter;
  private SimpleSelectAdapter leftAdapter;
  private SimpleSelectAdapter rightAdapter;
}
