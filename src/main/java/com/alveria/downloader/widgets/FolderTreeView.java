/*
 * Shows a folder tree as a flat RecyclerView list. Each Node carries a depth, and an expanded
 * node's descendants always follow it as one contiguous run of deeper nodes. Clicking a row
 * splices child folders in after it or cuts that run out. The checked state is kept as a set of
 * File objects apart from the nodes, so it survives collapsing and re-expanding. showRootDir and
 * showPublicDir are read only in init(); showHidden and sortType are read when a node is expanded;
 * indent and line spacing are read when rows are bound.
 */
package com.alveria.downloader.widgets;

import android.content.Context;
import android.os.Environment;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alveria.downloader.R;
import com.alveria.downloader.util.ScreenUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 文件夹树: 点击文件夹展开/收起子文件夹, 勾选文件夹作为选中的路径
 */
public class FolderTreeView extends RecyclerView {
    /**
     * 按名称排序
     */
    public static final int SORT_BY_NAME = 0;
    /**
     * 按修改时间排序, 新的在前
     */
    public static final int SORT_BY_TIME = 1;

    /**
     * Visible rows in display order, where adapter position equals index.
     */
    private final List<Node> nodes = new ArrayList<>();
    /**
     * Checked folders keyed by File. In single-select mode it holds at most one entry.
     */
    private final Set<File> checkedFiles = new HashSet<>();
    private boolean showRootDir = true;
    private boolean showPublicDir;
    private boolean showHidden;
    private boolean multiSelect;
    /**
     * Indent per depth level, in dp.
     */
    private int nodeIndent = 16;
    /**
     * Total vertical space per row, in dp, split evenly between the top and bottom padding.
     */
    private float lineSpace = 12f;
    private int sortType = SORT_BY_NAME;
    private OnNodeClickListener onNodeClickListener;
    private OnNodeCheckedListener onNodeCheckedListener;

    public FolderTreeView(@NonNull Context context) {
        this(context, null);
    }

    public FolderTreeView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(new NodeAdapter());
    }

    /**
     * Setters that return this can be chained before init().
     */
    public FolderTreeView setShowRootDir(boolean showRootDir) {
        this.showRootDir = showRootDir;
        return this;
    }

    public FolderTreeView setShowPublicDir(boolean showPublicDir) {
        this.showPublicDir = showPublicDir;
        return this;
    }

    public FolderTreeView setShowHidden(boolean showHidden) {
        this.showHidden = showHidden;
        return this;
    }

    public FolderTreeView setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
        return this;
    }

    public FolderTreeView setNodeIndent(int nodeIndentDp) {
        this.nodeIndent = nodeIndentDp;
        return this;
    }

    public void setLineSpace(float lineSpaceDp) {
        this.lineSpace = lineSpaceDp;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    public void setOnNodeClickListener(OnNodeClickListener onNodeClickListener) {
        this.onNodeClickListener = onNodeClickListener;
    }

    public void setOnNodeCheckedListener(OnNodeCheckedListener onNodeCheckedListener) {
        this.onNodeCheckedListener = onNodeCheckedListener;
    }

    /**
     * 读取根文件夹并显示(需要存储权限)
     */
    public void init() {
        nodes.clear();
        checkedFiles.clear();
        if (showRootDir) {
            nodes.add(new Node(Environment.getExternalStorageDirectory(), 0));
        }
        if (showPublicDir) {
            nodes.add(new Node(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), 0));
            nodes.add(new Node(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), 0));
        }
        getAdapter().notifyDataSetChanged();
    }

    private List<File> listFolders(File dir) {
        // Only directories are kept. A name starting with "." is hidden unless showHidden is set.
        // listFiles returns null for an unreadable directory, such as one needing a storage
        // permission that is missing, which gives an empty list.
        File[] files = dir.listFiles(file -> file.isDirectory() && (showHidden || !file.getName().startsWith(".")));
        if (files == null) {
            return new ArrayList<>();
        }
        // Time order puts the newest first. Name order ignores case using the default locale.
        Comparator<File> comparator = sortType == SORT_BY_TIME
                ? Comparator.comparingLong(File::lastModified).reversed()
                : Comparator.comparing(file -> file.getName().toLowerCase());
        Arrays.sort(files, comparator);
        return Arrays.asList(files);
    }

    /**
     * Toggles one node. Collapsing removes the nodes after it until the first one that is not
     * deeper. Example: with [A0, B1, C2, D1, E0], clicking A stops the scan at E, removes B, C and
     * D, and leaves [A0, E0]. The removed nodes lose their expanded state, so expanding again
     * shows one level only. Expanding re-reads the disk each time.
     */
    private void onNodeClick(int position) {
        Node node = nodes.get(position);
        if (node.expanded) {
            int end = position + 1;
            while (end < nodes.size() && nodes.get(end).depth > node.depth) {
                end++;
            }
            nodes.subList(position + 1, end).clear();
        } else {
            List<Node> children = new ArrayList<>();
            for (File child : listFolders(node.file)) {
                children.add(new Node(child, node.depth + 1));
            }
            nodes.addAll(position + 1, children);
        }
        node.expanded = !node.expanded;
        getAdapter().notifyDataSetChanged();
        if (onNodeClickListener != null) {
            // The listener is told whether the clicked folder is checked; the click itself never
            // changes the check.
            onNodeClickListener.onNodeClick(this, position, node.file, checkedFiles.contains(node.file));
        }
    }

    private void onNodeChecked(int position, boolean isChecked) {
        File file = nodes.get(position).file;
        // In single-select mode, checking a folder first drops the previous choice; unchecking
        // only removes this folder.
        if (isChecked && !multiSelect) {
            checkedFiles.clear();
        }
        if (isChecked) {
            checkedFiles.add(file);
        } else {
            checkedFiles.remove(file);
        }
        // Posted so the refresh runs after the current checkbox callback returns instead of inside
        // it. The refresh updates other rows' boxes, such as the one unchecked by single select.
        post(() -> getAdapter().notifyDataSetChanged());
        if (onNodeCheckedListener != null) {
            onNodeCheckedListener.onNodeChecked(this, position, file, isChecked);
        }
    }

    /**
     * One visible row: a folder, its nesting level (0 for roots), and whether its children are
     * currently spliced in after it.
     */
    private static class Node {
        final File file;
        final int depth;
        boolean expanded;

        Node(File file, int depth) {
            this.file = file;
            this.depth = depth;
        }
    }

    private static class NodeHolder extends ViewHolder {
        final CheckBox checkBox;
        final TextView tvName;

        NodeHolder(LinearLayout row, CheckBox checkBox, TextView tvName) {
            super(row);
            this.checkBox = checkBox;
            this.tvName = tvName;
        }
    }

    /**
     * Builds rows in code and binds each one from nodes and checkedFiles.
     */
    private class NodeAdapter extends Adapter<NodeHolder> {

        @NonNull
        @Override
        public NodeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            LinearLayout row = new LinearLayout(context);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            CheckBox checkBox = new CheckBox(context);
            TextView tvName = new TextView(context);
            tvName.setTextColor(ContextCompat.getColor(context, R.color.color_333));
            tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            row.addView(checkBox);
            // Weight 1 with width 0 lets the name fill the width left over after the checkbox.
            row.addView(tvName, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            return new NodeHolder(row, checkBox, tvName);
        }

        @Override
        public void onBindViewHolder(@NonNull NodeHolder holder, int position) {
            Node node = nodes.get(position);
            // With the default 12 dp this gives 6 dp above and below; an odd value such as 13 is
            // truncated to 6.
            int space = ScreenUtils.dip2px(getContext(), (int) (lineSpace / 2));
            // The indent grows with depth: with the default 16 dp, depth 2 is padded 32 dp from
            // the left.
            holder.itemView.setPadding(ScreenUtils.dip2px(getContext(), nodeIndent * node.depth), space, 0, space);
            holder.tvName.setText((node.expanded ? "▾ " : "▸ ") + (node.depth == 0 ? node.file.getAbsolutePath() : node.file.getName()));
            // Clearing the old listener stops setChecked on a recycled holder from firing
            // onNodeChecked for the wrong row.
            holder.checkBox.setOnCheckedChangeListener(null);
            holder.checkBox.setChecked(checkedFiles.contains(node.file));
            // The position is read when the event fires, because rows shift after an expand or
            // collapse.
            holder.checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> onNodeChecked(holder.getAdapterPosition(), isChecked));
            holder.itemView.setOnClickListener(v -> onNodeClick(holder.getAdapterPosition()));
        }

        @Override
        public int getItemCount() {
            return nodes.size();
        }
    }

    public interface OnNodeClickListener {
        void onNodeClick(FolderTreeView view, int position, File file, boolean isChecked);
    }

    public interface OnNodeCheckedListener {
        void onNodeChecked(FolderTreeView view, int position, File file, boolean isChecked);
    }
}
