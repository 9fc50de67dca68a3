/*
 * Shows a fixed FAQ as an expandable list. Each question becomes a group whose single child is the
 * answer at the same index. The first group starts expanded. The two arrays are paired only by
 * position, so they must keep the same length and order.
 */
package com.alveria.downloader.ui.activity;

import com.alveria.downloader.R;
import com.alveria.downloader.adapter.CommonQuestionExAdapter;
import com.alveria.downloader.base.BaseActivity;
import com.alveria.downloader.databinding.ActivityCommonQuestionBinding;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CommonQuestionActivity extends BaseActivity<ActivityCommonQuestionBinding> {
    /**
     * Group titles; questions[i] is answered by answers[i].
     */
    private static final String[] questions = {
            "为什么部分资源不能下载",
            "为什么下载失败",
            "为什么下载速度慢",
            "家里宽带100M,为何下载速度不到2M/S",
            "怎么投屏播放",
            "下载的文件找不到",
            "人工客服"
    };
    private static final String[] answers = {
            "资源不能下载一般是因为这个资源的提供者没有提供下载了,建议您更换下载资源.",
            "下载链接链接下载是一般为全速下载,会跑满整个手机带宽,可能会影响到其他资源的下载速度.这种情况建议您选择重要文件优先逐个下载.",
            "下载速度和资源的热度有关系.如果网络速度正常,但是下载速度还是很慢或者不能下载,那么就说明该资源热度已经比较弱了,越多人下载的资源热度越高.",
            "带宽和网速是不同的概念.带宽和网速的大概对应关系: 带宽/10=理论网速.而且还有路由器性能,WiFi信号等因素影响",
            "点击下载列表中的任务 -> 播放视频 -> 选择投屏设备",
            "由于Android系统文件安全限制,外部应用无法访问本App的私有文件,只能在本App内浏览",
            "如果需要联系人工客服,请加官方QQ群:123456789,也可在'联系我们'的页面中给我们提交反馈"
    };

    /**
     * 子项数据
     */
    private List<List<String>> getChildDataList() {
        // Wraps each answer in its own one-item list, giving one child list per group in the same
        // order as questions.
        List<List<String>> answerList = new ArrayList<>();
        for (String answer : answers) {
            List<String> ansList = new ArrayList<>();
            ansList.add(answer);
            answerList.add(ansList);
        }
        return answerList;
    }

    /**
     * 父项数据
     */
    private List<String> getGroupDataList() {
        List<String> questionList = new ArrayList<>();
        // Copies the static array into a new list, so the adapter gets its own list rather than
        // the constant array.
        Collections.addAll(questionList, questions);
        return questionList;
    }

    @Override
    public void initData() {
        actionBar.setTitle("常见问题");
        setStatusBarDarkMode(false);
        // Group and child lists are built fresh on each call and passed to the adapter in matching
        // order.
        CommonQuestionExAdapter adapter = new CommonQuestionExAdapter(this, getGroupDataList(), getChildDataList());
        binding.exListView.setAdapter(adapter);
        // Expands the first question on open; this needs at least one question, which the fixed
        // array provides.
        binding.exListView.expandGroup(0);
    }

    @Override
    public ActivityCommonQuestionBinding createBinding() {
        return ActivityCommonQuestionBinding.inflate(inflater);
    }


    @Override
    public int getContentLayoutId(int layoutResId) {
        return R.layout.activity_common_question;
    }

    @Override
    public boolean isActionBarVisible() {
        return true;
    }
}
