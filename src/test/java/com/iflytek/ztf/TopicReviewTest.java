/*
 * Exercises the review screen for one paper's topic bag. setUp logs in and keeps the shell's main
 * screen, clears stored error reports, and queues the BAG reply and an empty commit reply. open
 * builds a PaperTask from JSON and starts the screen the way the task list does. Each test then
 * adopts, declines, rolls back or reports an error, and reads what the commit or callBack request
 * carried. Screens started for a result run through startForResult and return through
 * returnResult; both use the request field, so each returnResult must follow its own
 * startForResult. Other tests follow header links to search, workload and the standard page, or
 * zoom and rotate screens.
 */
package com.iflytek.ztf;

import static com.iflytek.elpmobile.marktool.ShellLogin.fail;
import static com.iflytek.elpmobile.marktool.ShellLogin.ok;
import static com.iflytek.ztf.PaperListTest.ZTF;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.iflytek.app.framework.plugactivator.PlugActivator;
import com.iflytek.app.framework.utils.SharedPrefsUtils;
import com.iflytek.elpmobile.marktool.ShellLogin;
import com.iflytek.ztf.model.H5UrlsEntity;
import com.iflytek.ztf.model.PaperTask;
import com.iflytek.ztf.ui.alltopic.AllTopicActivity;
import com.iflytek.ztf.ui.common.CusPhotoViewActivity;
import com.iflytek.ztf.ui.correcterror.CorrectErrorActivity;
import com.iflytek.ztf.ui.home.PaperListActivity;
import com.iflytek.ztf.ui.review.TopicReviewActivity;
import com.iflytek.ztf.ui.search.TopicSearchActivity;
import com.iflytek.ztf.ui.search.TopicSearchResultActivity;
import com.iflytek.ztf.ui.webpage.WebPageActivity;
import com.iflytek.ztf.ui.workdetails.WorkDetailActivity;
import com.iflytek.ztf.utils.H5UrlsHolder;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import stubserver.ServerRule;

/** Review a topic bag, with all topics, report an error, search, workload and layer standard. */
@RunWith(RobolectricTestRunner.class)
public class TopicReviewTest {

    /**
     * One bag: task t1 for push strategy 1, one similar topic v1 that may be adopted
     * (similarTopicAcceptableCount 1) and no anchor topics. The original topic's section code s1
     * is later sent by the search.
     */
    static final String BAG = ok("{\"taskId\":\"t1\",\"pushStrategyKey\":1,\"similarTopicAcceptableCount\":1,\"anchorTopicAcceptableCount\":0,"
            + "\"originalTopic\":{\"topicId\":\"o1\",\"topicNum\":\"1\",\"cQuestion\":{\"content\":\"原题题干\",\"answer\":\"2\","
            + "\"analysis\":\"略\",\"section\":{\"code\":\"s1\"}}},"
            + "\"similarTopics\":[{\"topicId\":\"v1\",\"topicNum\":\"2\",\"cQuestion\":{\"content\":\"变式题干\"}}],\"anchorTopics\":[]}");

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * The shell's main screen after login, read when a finished review must update the home's
     * tasks.
     */
    private Activity main;

    @Before
    public void setUp() throws Exception {
        main = FTests.login(server);
        // Clears stored error reports so that one test's report is not sent in another test's
        // commit.
        SharedPrefsUtils.remove2("key_correct_error_info");
        server.reply(ZTF + "review/getTopicBag", BAG);
        // A commit succeeds on an empty-string result.
        server.reply(ZTF + "review/commit", ok("\"\""));
    }

    /** The review screen as the task list opens it, showing the bag of the paper. */
    private static TopicReviewActivity open(int strategy) {
        // Parses the same JSON shape the list receives, so the task carries the paper p1, subject
        // 02 and grade 07 that the bag and search requests send; strategy fills pushStrategyKey.
        PaperTask task = PaperTask.getPaperListFormJson("[{\"paperId\":\"p1\",\"paperTitle\":\"期中审题\",\"pushStrategyKey\":" + strategy
                + ",\"subject\":{\"code\":\"02\",\"name\":\"数学\"},\"grade\":{\"code\":\"07\",\"name\":\"七年级\"}}]").get(0);
        TopicReviewActivity.start(FTests.home(), task);
        TopicReviewActivity review = ShellLogin.startNext(TopicReviewActivity.class);
        // Returns only after the original topic's stem is shown.
        ServerRule.await(() -> FTests.texts(review).contains("原题题干"));
        return review;
    }

    private static void similarTab(TopicReviewActivity review) {
        // The tab is picked by its label, then awaited by the stem of v1.
        ShellLogin.tap(review.findViewById(R.id.tab_widget), "变式题");
        ServerRule.await(() -> FTests.texts(review).contains("变式题干"));
    }

    /**
     * Intent of the last start-for-result, kept for returnResult; it holds one pending request at
     * a time.
     */
    private Intent request;

    /** Starts the screen the activity asked for with startActivityForResult. */
    private <T extends Activity> T startForResult(Activity from, Class<T> type) {
        // Takes the next for-result start off the shadow's queue and checks its target, then
        // starts that screen with the same intent.
        request = shadowOf(from).getNextStartedActivityForResult().intent;
        assertEquals(type.getName(), request.getComponent().getClassName());
        return ShellLogin.start(type, request);
    }

    /** Hands the finished screen's result back to the one that asked for it. */
    private void returnResult(Activity from, Activity to) {
        ShadowActivity done = shadowOf(from);
        // The screen must already be finishing, which is when it has set its result.
        assertTrue(from.isFinishing());
        // Delivers the result code and intent to the asking screen as onActivityResult would
        // receive them, matched by the stored request.
        shadowOf(to).receiveResult(request, done.getResultCode(), done.getResultIntent());
    }

    private String commitData() {
        // Waits for a commit, then returns its data parameter, the JSON of the submission.
        ServerRule.await(() -> server.request("review/commit") != null);
        return server.request("review/commit").params.get("data");
    }

    @Test
    public void adoptSimilarTopicAndSubmitLoadsTheNextBag() {
        TopicReviewActivity review = open(1);
        // The bag is requested for the task's paper and subject.
        assertEquals("p1", server.request("review/getTopicBag").params.get("paperId"));
        assertEquals("02", server.request("review/getTopicBag").params.get("subjectCode"));
        assertEquals("期中审题", FTests.text(review, R.id.tv_paper_title));
        // The counters read zero before any submit.
        assertEquals("已审：0", FTests.text(review, R.id.tv_reviewed_count));

        similarTab(review);
        review.findViewById(R.id.tv_adopt).performClick();
        assertTrue(FTests.texts(review).contains("取消采纳"));
        review.findViewById(R.id.tv_commit).performClick();
        String data = commitData();
        // The submission names the paper, the bag's task and the adopted topic v1.
        assertTrue(data, data.contains("\"paperId\":\"p1\"") && data.contains("\"taskId\":\"t1\"") && data.contains("\"topicId\":\"v1\""));
        // A successful commit loads the next bag, so two bag requests have now been made.
        ServerRule.await(() -> FTests.count("review/getTopicBag") == 2);
        assertEquals("已审：1", FTests.text(review, R.id.tv_reviewed_count));
        // After one submit the counters read 已审：1 and 金币：5.
        assertEquals("金币：5", FTests.text(review, R.id.tv_coin_count));
    }

    @Test
    public void reviewOutOfTopicsRefreshesThePaperListAndTheHomeTasks() {
        server.reply(ZTF + "home/checkReviewPermission", ok("true"));
        server.reply(ZTF + "home/getPaperList", PaperListTest.PAPERS);
        // A non-null, empty config in the cache, put there before the list opens; this test queues
        // no home/config reply.
        H5UrlsHolder.cachedH5Urls = new H5UrlsEntity();
        PlugActivator.getInstance().openProduct(FTests.home(), "m_zysh", "{\"module\":\"zysh_home\"}");
        PaperListActivity papers = ShellLogin.startNext(PaperListActivity.class);
        // The list is opened first with its reviewed tab shown, so that its refresh after the
        // review closes can be observed.
        ShellLogin.awaitText(papers.findViewById(R.id.tab_widget), "已审任务");
        ShellLogin.tap(papers.findViewById(R.id.tab_widget), "已审任务");
        ServerRule.await(() -> FTests.texts(papers).contains("期中审题"));
        TopicReviewActivity review = open(1);

        // the next bag is empty: the review closes, the list and the home show the new state
        server.reply(ZTF + "review/getTopicBag", ok("{\"taskId\":\"t1\",\"originalTopic\":{\"topicId\":\"o1\"},\"similarTopics\":[]}"));
        // Queued now, so the refresh after the review closes shows 期末审题 in place of the old title.
        server.reply(ZTF + "home/getPaperList", PaperListTest.PAPERS.replace("期中审题", "期末审题"));
        // The home's daily-task reply, under the shell's API prefix, supplies the task text
        // awaited on the main screen.
        server.reply(ShellLogin.API + "common/daily", ok("[{\"type\":\"m_yjzx\",\"list\":[{\"missionTitle\":\"月考阅卷\",\"product\":\"m_yjzx\"}]}]"));
        similarTab(review);
        review.findViewById(R.id.tv_adopt).performClick();
        review.findViewById(R.id.tv_commit).performClick();
        // The empty next bag finishes the review.
        ServerRule.await(review::isFinishing);
        ShellLogin.awaitText(papers.getWindow().getDecorView(), "期末审题");
        ShellLogin.awaitText(main.findViewById(R.id.tab_content_layout), "月考阅卷");
    }

    @Test
    public void noSuitableTopicSendsTheReasonWithoutPush() {
        // Reasons for declining, nested as a JSON string inside otherInfo; the dialog lists them.
        server.reply(ZTF + "home/config@tag=ZTF_NO_REVIEW_REASON", ok("[{\"otherInfo\":\"{\\\"infos\\\":[\\\"题目重复\\\",\\\"超纲\\\"]}\"}]"));
        TopicReviewActivity review = open(1);
        // 无需变式题 opens the reason dialog instead of committing.
        ShellLogin.tap(review.getWindow().getDecorView(), "无需变式题");
        ServerRule.await(() -> ShellLogin.dialogTexts().contains("超纲"));
        ShellLogin.tap(FTests.dialog().getWindow().getDecorView(), "超纲");
        ShellLogin.tap(FTests.dialog().getWindow().getDecorView(), "提交");
        String data = commitData();
        // The chosen reason is sent as notPushReason, with isPush false.
        assertTrue(data, data.contains("\"notPushReason\":\"超纲\"") && data.contains("\"isPush\":false"));
    }

    @Test
    public void allTopicsPicksTheLastAndRollsTheBagBack() {
        // Reasons for a rollback, in the same nested form.
        server.reply(ZTF + "home/config@tag=ZTF_ROLL_BACK_REASON", ok("[{\"otherInfo\":\"{\\\"infos\\\":[\\\"题目重复\\\",\\\"难度不符\\\"]}\"}]"));
        server.reply(ZTF + "review/callBack", ok("\"\""));
        TopicReviewActivity review = open(1);
        similarTab(review);
        review.findViewById(R.id.all_topic_tv).performClick();
        AllTopicActivity all = startForResult(review, AllTopicActivity.class);
        assertTrue(FTests.texts(all).contains("全部变式题"));
        // Tapping the entry labelled 1 ends AllTopicActivity with its RESULT_CODE, which the next
        // line checks.
        ShellLogin.tap(all.getWindow().getDecorView(), "1");
        assertEquals(AllTopicActivity.RESULT_CODE, shadowOf(all).getResultCode());
        returnResult(all, review);

        // The returned pick makes the review ask for rollback reasons in a dialog.
        ServerRule.await(() -> ShellLogin.dialogTexts().contains("难度不符"));
        ShellLogin.tap(FTests.dialog().getWindow().getDecorView(), "题目重复");
        ShellLogin.tap(FTests.dialog().getWindow().getDecorView(), "难度不符");
        ShellLogin.tap(FTests.dialog().getWindow().getDecorView(), "确认打回");
        ServerRule.await(() -> server.request("review/callBack") != null);
        // Both picked reasons are sent joined by a comma, in the order they are listed.
        assertEquals("题目重复,难度不符", server.request("review/callBack").params.get("returnReason"));
        ServerRule.await(() -> FTests.count("review/getTopicBag") == 2);
        assertEquals("已审：1", FTests.text(review, R.id.tv_reviewed_count));
        // After the rollback and the next bag, the counters read 已审：1 and 金币：10.
        assertEquals("金币：10", FTests.text(review, R.id.tv_coin_count));
    }

    @Test
    public void reportedErrorGoesOutWithTheSubmit() {
        // The first load of the error types fails, so the correction screen's retry is also
        // checked.
        server.reply(ZTF + "review/getCorrectErrorInfo", fail(500, "纠错服务繁忙"));
        TopicReviewActivity review = open(1);
        similarTab(review);
        review.findViewById(R.id.img_correct_error).performClick();
        CorrectErrorActivity correct = startForResult(review, CorrectErrorActivity.class);
        ShellLogin.awaitText(correct.getWindow().getDecorView(), "纠错服务繁忙|重新加载");
        server.reply(ZTF + "review/getCorrectErrorInfo", ok("[{\"errorPosition\":\"题干\",\"errorType\":[{\"key\":1,\"value\":\"题干有误\"},"
                + "{\"key\":2,\"value\":\"答案有误\"}]}]"));
        ShellLogin.tap(correct.getWindow().getDecorView(), "重新加载");
        ServerRule.await(() -> FTests.texts(correct).contains("答案有误"));
        // Submit stays disabled until an error type is picked.
        assertTrue(!correct.findViewById(R.id.mBtnCommit).isEnabled());
        ShellLogin.tap(correct.getWindow().getDecorView(), "答案有误");
        ((android.widget.EditText) correct.findViewById(R.id.mEdtCorrectError)).setText("答案应为3");
        correct.findViewById(R.id.mBtnCommit).performClick();
        returnResult(correct, review);

        review.findViewById(R.id.tv_commit).performClick();
        String data = commitData();
        // The report goes out with the next commit: topic v1, the picked type's key 2 and the
        // typed detail.
        assertTrue(data, data.contains("\"unreceivedErrorInfoList\":[{\"topicId\":\"v1\"")
                && data.contains("\"topicCorrectionCode\":[2]") && data.contains("\"topicCorrectionDetails\":\"答案应为3\""));
    }

    @Test
    public void reportedErrorIsNotSentAgainWithTheNextBag() {
        server.reply(ZTF + "review/getCorrectErrorInfo", ok("[{\"errorPosition\":\"题干\",\"errorType\":[{\"key\":2,\"value\":\"答案有误\"}]}]"));
        TopicReviewActivity review = open(1);
        similarTab(review);
        review.findViewById(R.id.img_correct_error).performClick();
        CorrectErrorActivity correct = startForResult(review, CorrectErrorActivity.class);
        ServerRule.await(() -> FTests.texts(correct).contains("答案有误"));
        ShellLogin.tap(correct.getWindow().getDecorView(), "答案有误");
        correct.findViewById(R.id.mBtnCommit).performClick();
        returnResult(correct, review);
        // The next bag differs only in its stem, so its arrival can be awaited.
        server.reply(ZTF + "review/getTopicBag", BAG.replace("原题题干", "下一包原题"));
        review.findViewById(R.id.tv_commit).performClick();
        // The first commit carries the report.
        assertTrue(commitData().contains("\"unreceivedErrorInfoList\":[{\"topicId\":\"v1\""));
        ServerRule.await(() -> FTests.texts(review).contains("下一包原题"));

        // the next bag is submitted without a reported error
        similarTab(review);
        review.findViewById(R.id.tv_commit).performClick();
        // Waits for a second commit before reading the data again.
        ServerRule.await(() -> FTests.count("review/commit") == 2);
        String data = commitData();
        assertTrue(data, !data.contains("unreceivedErrorInfoList"));
    }

    /** Searches the similar topics by the knowledge point 有理数 and opens what is found, 搜到的题. */
    private TopicSearchResultActivity searchResult() {
        // The knowledge tree has a single leaf, 有理数, and the topic search finds topic n1.
        server.reply(ZTF + "search/getKnowledgePoint", ok("[{\"code\":\"k1\",\"name\":\"有理数\",\"level\":1,\"children\":[]}]"));
        server.reply(ZTF + "search/getTopicList", ok("{\"list\":[{\"topicId\":\"n1\",\"topicNum\":\"9\",\"cQuestion\":{\"content\":\"搜到的题\"}}]}"));
        TopicReviewActivity review = open(1);
        similarTab(review);
        // The header's search icon opens the knowledge-point search.
        review.findViewById(R.id.head_right_img_search).performClick();
        TopicSearchActivity search = ShellLogin.startNext(TopicSearchActivity.class);
        ServerRule.await(() -> FTests.texts(search).contains("有理数"));
        ShellLogin.tap(search.getWindow().getDecorView(), "有理数");
        TopicSearchResultActivity result = ShellLogin.startNext(TopicSearchResultActivity.class);
        ServerRule.await(() -> FTests.texts(result).contains("搜到的题"));
        return result;
    }

    @Test
    public void searchByKnowledgePointAdoptsAFoundTopic() {
        TopicSearchResultActivity result = searchResult();
        // The tree is requested by the task's subject and grade.
        assertEquals("02", server.request("search/getKnowledgePoint").params.get("subjectCode"));
        assertEquals("07", server.request("search/getKnowledgePoint").params.get("gradeCode"));
        assertEquals("k1", server.request("search/getTopicList").params.get("knowledgeCode"));
        // The topic list is requested by the picked point and by the original topic's section code
        // s1 from BAG.
        assertEquals("s1", server.request("search/getTopicList").params.get("sectionCode"));

        // Adopting a found topic and submitting from the result screen commits it with the bag.
        result.findViewById(R.id.tv_adopt).performClick();
        result.findViewById(R.id.tv_commit).performClick();
        String data = commitData();
        assertTrue(data, data.contains("\"topicId\":\"n1\""));
    }

    @Test
    public void theFoundTopicStaysWhenTheResultIsTurned() {
        TopicSearchResultActivity result = searchResult();
        // recreate() rebuilds the result screen as a rotation does; the new instance is taken from
        // the app's activity stack.
        result.recreate();
        ShellLogin.settle();
        Activity turned = (Activity) com.iflytek.app.framework.core.context.AppEngine2.getInstance().getActivityStack().getCurrentActivity();
        // The rebuilt screen loads the list again, hence two topic-list requests.
        ServerRule.await(() -> FTests.count("search/getTopicList") == 2);
        ShellLogin.settle();
        assertTrue(FTests.texts(turned), turned != result && FTests.texts(turned).contains("搜到的题"));
    }

    @Test
    public void backOnTheSearchAsksBeforeLeaving() {
        server.reply(ZTF + "search/getKnowledgePoint", ok("[{\"code\":\"k1\",\"name\":\"有理数\",\"level\":1,\"children\":[]}]"));
        TopicReviewActivity review = open(1);
        similarTab(review);
        review.findViewById(R.id.head_right_img_search).performClick();
        TopicSearchActivity search = ShellLogin.startNext(TopicSearchActivity.class);
        ServerRule.await(() -> FTests.texts(search).contains("有理数"));

        // Back is sent as a down-and-up key pair. The screen does not finish; it asks first in a
        // dialog.
        search.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        search.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        assertTrue(!search.isFinishing());
        assertTrue(ShellLogin.dialogTexts(), ShellLogin.dialogTexts().contains("确定退出搜题吗？"));
        ShellLogin.tap(FTests.dialog().getWindow().getDecorView(), "确定");
        assertTrue(search.isFinishing());
    }

    @Test
    public void knowledgePointsArrivingAfterTheSearchClosedAreDropped() {
        server.reply(ZTF + "search/getKnowledgePoint", ok("[{\"code\":\"k1\",\"name\":\"有理数\",\"level\":1,\"children\":[]}]"));
        TopicReviewActivity review = open(1);
        similarTab(review);
        review.findViewById(R.id.head_right_img_search).performClick();
        // the teacher leaves the search screen before its tree comes back
        Robolectric.buildActivity(TopicSearchActivity.class, shadowOf(review).getNextStartedActivity()).create().destroy();
        ServerRule.await(() -> server.request("search/getKnowledgePoint") != null);
        // Keeps running for 500 ms after the request so the late reply is delivered; the test
        // passes if nothing throws in that time.
        long end = System.currentTimeMillis() + 500;
        ServerRule.await(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void workloadAndLayerStandardOpenFromTheHeader() {
        server.reply(ZTF + "workload/getWorkload", ok("{\"userName\":\"张\",\"topicBagNum\":3,\"coinTotalCount\":30,"
                + "\"table\":[{\"name\":\"审题\",\"coin\":30,\"num\":3}],\"subTable\":[]}"));
        // The standard URL already holds a query, so the token and paperId are appended after it.
        H5UrlsEntity urls = new H5UrlsEntity();
        urls.setStandardUrl("http://h5.example/standard?v=1");
        H5UrlsHolder.cachedH5Urls = urls;
        // The bag is rewritten for strategy 3 with one topic type, and the screen is opened with
        // strategy 3; the setting button is then asserted visible.
        server.reply(ZTF + "review/getTopicBag", BAG.replace("\"pushStrategyKey\":1", "\"pushStrategyKey\":3,\"topicTypeDTOes\":[{"
                + "\"studyResourceType\":\"基础\",\"studyResourceTypeCode\":\"b1\",\"upperCount\":1,\"topicNewDtoes\":[]}]"));
        TopicReviewActivity review = open(3);

        review.findViewById(R.id.head_right_img_details).performClick();
        WorkDetailActivity work = ShellLogin.startNext(WorkDetailActivity.class);
        // The 3 bags and 30 coins come from the workload reply.
        ServerRule.await(() -> FTests.texts(work).contains("张老师，你好|你已审核3个题包，获得30个金币"));
        assertTrue(FTests.texts(work).contains("审题"));

        assertEquals(View.VISIBLE, review.findViewById(R.id.head_right_img_setting).getVisibility());
        review.findViewById(R.id.head_right_img_setting).performClick();
        WebPageActivity page = ShellLogin.startNext(WebPageActivity.class);
        // The page loads the cached standard URL with the login token tk1 and the task's paperId
        // added.
        assertEquals("http://h5.example/standard?v=1&token=tk1&paperId=p1", ShellLogin.loadedUrl(page.findViewById(R.id.ztf_webview)));
    }

    @Test
    public void tappingATopicImageOpensTheZoom() {
        // A PNG given as a data URI, inserted at the end of the stem as an HTML img tag.
        String png = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";
        server.reply(ZTF + "review/getTopicBag", BAG.replace("原题题干", "原题题干<img src=\\\"" + png + "\\\">"));
        TopicReviewActivity review = open(1);
        android.widget.TextView stem = review.findViewById(R.id.txt_stem_desc);
        // Waits until the stem's HTML is parsed and holds exactly one image span.
        ServerRule.await(() -> stem.getText() instanceof android.text.Spanned && ((android.text.Spanned) stem.getText()).getSpans(0,
                stem.length(), com.iflytek.app.framework.widget.htmlparse.parse.customview.ImageSpanEx.class).length == 1);
        ShellLogin.texts(review.getWindow().getDecorView());
        // A point just right of the last character's start and just above the last line's
        // baseline, offset by the padding, which lands on the image at the end of the stem.
        float x = stem.getLayout().getPrimaryHorizontal(stem.length() - 1) + stem.getTotalPaddingLeft() + 1;
        float y = stem.getLayout().getLineBaseline(stem.getLayout().getLineCount() - 1) + stem.getTotalPaddingTop() - 1;
        ShellLogin.touch(stem, x, y);
        CusPhotoViewActivity zoom = ShellLogin.startNext(CusPhotoViewActivity.class);
        // The zoom screen shows a drawable for the tapped image.
        assertTrue(((android.widget.ImageView) zoom.findViewById(com.iflytek.app.framework.R.id.iv_photo)).getDrawable() != null);
    }

    @Test
    public void theZoomedImageStaysWhenTheDeviceIsTurned() {
        String png = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";
        server.reply(ZTF + "review/getTopicBag", BAG.replace("原题题干", "原题题干<img src=\\\"" + png + "\\\">"));
        TopicReviewActivity review = open(1);
        android.widget.TextView stem = review.findViewById(R.id.txt_stem_desc);
        ServerRule.await(() -> stem.getText() instanceof android.text.Spanned && ((android.text.Spanned) stem.getText()).getSpans(0,
                stem.length(), com.iflytek.app.framework.widget.htmlparse.parse.customview.ImageSpanEx.class).length == 1);
        ShellLogin.texts(review.getWindow().getDecorView());
        float x = stem.getLayout().getPrimaryHorizontal(stem.length() - 1) + stem.getTotalPaddingLeft() + 1;
        float y = stem.getLayout().getLineBaseline(stem.getLayout().getLineCount() - 1) + stem.getTotalPaddingTop() - 1;
        ShellLogin.touch(stem, x, y);
        CusPhotoViewActivity zoom = ShellLogin.startNext(CusPhotoViewActivity.class);
        // Rebuilds the zoom as a rotation does; the new instance must still show the image.
        zoom.recreate();
        ShellLogin.settle();
        Activity turned = (Activity) com.iflytek.app.framework.core.context.AppEngine2.getInstance().getActivityStack().getCurrentActivity();
        assertTrue(turned instanceof CusPhotoViewActivity && turned != zoom);
        assertTrue(((android.widget.ImageView) turned.findViewById(com.iflytek.app.framework.R.id.iv_photo)).getDrawable() != null);
    }

    @Test
    public void bagFailuresShowTheCodesMessages() {
        // A bag with no similar topics shows the no-topics message.
        server.reply(ZTF + "review/getTopicBag", ok("{\"taskId\":\"t1\",\"originalTopic\":{\"topicId\":\"o1\"},\"similarTopics\":[]}"));
        // A task with only a paper id and a subject is enough to start the screen.
        PaperTask task = PaperTask.getPaperListFormJson("[{\"paperId\":\"p1\",\"subject\":{\"code\":\"02\"}}]").get(0);
        TopicReviewActivity.start(FTests.home(), task);
        TopicReviewActivity empty = ShellLogin.startNext(TopicReviewActivity.class);
        ServerRule.await(() -> FTests.texts(empty).contains("本次考试已无试题可抢，请关注新的任务通知。"));

        // A failing bag shows the server's message with a retry button; the retry then loads BAG.
        server.reply(ZTF + "review/getTopicBag", fail(500, "题包服务繁忙"));
        TopicReviewActivity.start(FTests.home(), task);
        TopicReviewActivity failed = ShellLogin.startNext(TopicReviewActivity.class);
        ServerRule.await(() -> FTests.texts(failed).contains("题包服务繁忙|重新加载"));
        server.reply(ZTF + "review/getTopicBag", BAG);
        ShellLogin.tap(failed.getWindow().getDecorView(), "重新加载");
        ServerRule.await(() -> FTests.texts(failed).contains("原题题干"));
    }
}
