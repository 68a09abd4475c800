/*
 * Builds a chat-style question list in which adapter position 0 is a blank header and each later
 * position shows one group of questions appended through addItem. A group shows its title when
 * non-empty and one clickable blue text line per non-null question, each added to the row's
 * container at bind time. Tapping a line passes that question's id, name, type and path to the
 * optional listener. Because of the header, the data index is always the adapter position minus
 * one.
 */
package com.calvatix.ijj.linfen_society.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvatix.ijj.linfen_society.R;
import com.calvatix.ijj.linfen_society.bean.Question;
import com.calvatix.ijj.linfen_society.bean.QuestionItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 一问一答列表的适配器
 * 每次调用addItem增加一个item
 */

public class QuestionRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    // 列表项数据
    private List<QuestionItem> items = new ArrayList<>();

    public void addItem(QuestionItem item) {
        items.add(item);
        // After the add, the new size equals the new item's adapter position because the header
        // shifts every item by one: adding the first group gives size 1, and that group appears at
        // position 1.
        this.notifyItemInserted(items.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == 0) {// 位置0是一个空白的header item
            View header = LayoutInflater.from(parent.getContext()).inflate(R.layout.question_recycler_header_item, parent, false);
            viewHolder = new HeaderViewHolder(header);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.question_recycler_item, parent, false);
            viewHolder = new ChatViewHolder(view);
            // Only chat rows are marked non-recyclable; the header holder stays recyclable.
            viewHolder.setIsRecyclable(false);
        }
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 gets type 0, the header; every other position gets type 1 and a chat
        // row.
        return position == 0 ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header holders fall through with nothing to bind.
        if (holder instanceof ChatViewHolder) {
            // 数据下标比列表位置少1（位置0为header）
            if (!TextUtils.isEmpty(items.get(holder.getAdapterPosition() - 1).getTitle())) {
                ((ChatViewHolder) holder).titleView.setText(items.get(holder.getAdapterPosition() - 1).getTitle());
            }
            // The questions come from the same group as the title, and each non-null entry appends
            // a new TextView to the row's container; null entries get no view.
            List<Question> questionList = items.get(holder.getAdapterPosition() - 1).getQuestionList();
            for (final Question question : questionList) {
                if (question != null) {
                    TextView tw = new TextView(holder.itemView.getContext());
                    tw.setText(question.getQuestionName());
                    tw.setTextColor(holder.itemView.getResources().getColor(R.color.blue_500));
                    tw.setTextSize(16);
                    // indexOf returns the first equal element, and the last entry is the one whose
                    // index is size minus one. With three questions, the one at index 2 gets top
                    // padding only, and the other two get 16 above and below.
                    if (questionList.indexOf(question) == questionList.size() - 1) {// 最后一个item
                        tw.setPadding(0, 16, 0, 0);
                    } else {
                        tw.setPadding(0, 16, 0, 16);
                    }
                    tw.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The listener is read at click time, so one set after binding still
                            // receives taps; without one, taps do nothing.
                            if (clickListener != null) {
                                clickListener.onItemClick(question.getId(), question.getQuestionName(), question.getType(), question.getPath());
                            }
                        }
                    });
                    ((ChatViewHolder) holder).container.addView(tw);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // One more than the group count to make room for the header, so an empty adapter still
        // shows one row.
        return items.size() + 1;
    }

    private class ChatViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout container;
        private TextView titleView;

        public ChatViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.question_content_container);
            titleView = itemView.findViewById(R.id.question_item_title);
        }
    }

    private class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnItemClickAction {
        void onItemClick(Long questionId, String questionNameStr, String type, String path);
    }

    OnItemClickAction clickListener;

    public void setClickListener(OnItemClickAction clickListener) {
        this.clickListener = clickListener;
    }
}
