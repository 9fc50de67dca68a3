/*
 * Feeds an ExpandableListView with question titles as groups and their answer lines as children.
 * groups and children are parallel lists: children.get(i) holds the answers for groups.get(i), so
 * children needs an entry for every group index. Row views are recycled by binding to convertView
 * when one is passed, and are inflated otherwise.
 */
package com.alveria.downloader.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.alveria.downloader.R;
import com.alveria.downloader.databinding.ItemCommonQuestionChildBinding;
import com.alveria.downloader.databinding.ItemCommonQuestionGroupBinding;

import java.util.List;

/**
 * 常见问题列表: 问题为父项, 答案为子项
 */
public class CommonQuestionExAdapter extends BaseExpandableListAdapter {
    private final LayoutInflater inflater;
    /**
     * Both lists are kept by reference; the adapter never copies or edits them.
     */
    private final List<String> groups;
    private final List<List<String>> children;

    public CommonQuestionExAdapter(Context context, List<String> groups, List<List<String>> children) {
        this.inflater = LayoutInflater.from(context);
        this.groups = groups;
        this.children = children;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return children.get(groupPosition).size();
    }

    @Override
    public String getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public String getChild(int groupPosition, int childPosition) {
        return children.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are the positions themselves, which hasStableIds declares stable. A child id repeats
        // across groups, e.g. the first answer of every group has id 0.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ItemCommonQuestionGroupBinding groupBinding = convertView == null
                ? ItemCommonQuestionGroupBinding.inflate(inflater, parent, false)
                : ItemCommonQuestionGroupBinding.bind(convertView);
        groupBinding.tvTitle.setText(getGroup(groupPosition));
        // The arrow follows the current state: up when the group is expanded, down when it is
        // collapsed.
        groupBinding.ivGroupIndicator.setImageResource(isExpanded ? R.drawable.ic_arrow_up_999 : R.drawable.ic_arrow_down_999);
        return groupBinding.getRoot();
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ItemCommonQuestionChildBinding childBinding = convertView == null
                ? ItemCommonQuestionChildBinding.inflate(inflater, parent, false)
                : ItemCommonQuestionChildBinding.bind(convertView);
        childBinding.tvContent.setText(getChild(groupPosition, childPosition));
        return childBinding.getRoot();
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Answer rows report themselves as not selectable, so the list treats them as
        // display-only.
        return false;
    }
}
