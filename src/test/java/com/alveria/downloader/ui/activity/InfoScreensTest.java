/*
 * Opens the information screens and checks their titles and text: the common-questions list, the
 * tutorial, and PrivacyPolicyActivity in the two modes selected by its type extra. actionBarOf
 * finds the app ActionBar through android.R.id.content: the first child of content is the layout
 * root, and the first child of that root is the bar. titleOf reads the bar's tvTitle. No server or
 * storage setup is involved; each test builds an activity and reads its views.
 */
package com.alveria.downloader.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alveria.downloader.R;
import com.alveria.downloader.widgets.ActionBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * 常见问题, 新手教程, 隐私政策/用户协议: 按"我的"页面的方式打开, 检查页面显示的内容
 */
@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {

    /**
     * Relies on the ActionBar being the first view of each screen's layout; a layout with a
     * different first child would fail the cast.
     */
    private static ActionBar actionBarOf(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        return (ActionBar) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
    }

    private static String titleOf(Activity activity) {
        return actionBarOf(activity).getBinding().tvTitle.getText().toString();
    }

    @Test
    public void commonQuestionsShowFirstAnswerAndExpandOnClick() {
        CommonQuestionActivity activity = Robolectric.buildActivity(CommonQuestionActivity.class).setup().get();
        assertEquals("常见问题", titleOf(activity));

        ExpandableListView list = activity.findViewById(R.id.exListView);
        // There are seven question groups, and group 0 is already expanded when the screen opens.
        assertEquals(7, list.getExpandableListAdapter().getGroupCount());
        assertTrue(list.isGroupExpanded(0));
        // While group 0 is expanded, flat child 0 is question 0 and child 1 is its answer.
        TextView firstAnswer = list.getChildAt(1).findViewById(R.id.tvContent);
        assertTrue(firstAnswer.getText().toString().startsWith("资源不能下载"));

        // 点击第二个问题(平铺位置2: 问题0, 答案0, 问题1)展开它的答案
        assertFalse(list.isGroupExpanded(1));
        // Flat position 2 maps to group 1 because group 0 and its answer take positions 0 and 1.
        // The last argument, 1, is the id passed along with the click.
        list.performItemClick(list.getChildAt(2), 2, 1);
        assertTrue(list.isGroupExpanded(1));
        // A fresh measure and layout are needed so the newly expanded answer gets a child view at
        // index 3, after question 0, answer 0 and question 1.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        TextView secondAnswer = list.getChildAt(3).findViewById(R.id.tvContent);
        assertTrue(secondAnswer.getText().toString().startsWith("下载链接链接下载"));
    }

    @Test
    public void newerCourseShowsTheTutorialAndBackCloses() {
        NewerCourseActivity activity = Robolectric.buildActivity(NewerCourseActivity.class).setup().get();
        assertEquals("新手教程", titleOf(activity));
        TextView download = activity.findViewById(R.id.tvcata1);
        assertEquals("一、下载资源", download.getText().toString());

        // The bar's back icon finishes the activity.
        actionBarOf(activity).getBinding().ivBack.performClick();
        assertTrue(activity.isFinishing());
    }

    /**
     * Builds the activity from an explicit Intent whose type extra selects which title and text
     * are shown.
     */
    private static PrivacyPolicyActivity openPolicy(String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrivacyPolicyActivity.class);
        intent.putExtra("type", type);
        return Robolectric.buildActivity(PrivacyPolicyActivity.class, intent).setup().get();
    }

    @Test
    public void privacyPolicyAndUserAgreementShowTheirTexts() {
        PrivacyPolicyActivity policy = openPolicy("privacy_policy");
        assertEquals("隐私政策", titleOf(policy));
        String policyText = ((TextView) policy.findViewById(R.id.tvContent)).getText().toString();
        assertTrue(policyText.contains("冰冰下载隐私政策"));
        // The shown text must contain no literal <p> tag, so any markup in the source is rendered
        // rather than printed.
        assertFalse(policyText.contains("<p>"));

        PrivacyPolicyActivity agreement = openPolicy("user_agreement");
        assertEquals("用户协议", titleOf(agreement));
        String agreementText = ((TextView) agreement.findViewById(R.id.tvContent)).getText().toString();
        assertTrue(agreementText.contains("冰冰下载用户协议"));
    }
}
