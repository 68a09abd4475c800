/*
 * Shows a fixed header row followed by one card per QuestionItem, each card listing its questions
 * as tappable text lines. Adapter position 0 is always the header, so item i sits at position i +
 * 1 and the count is items.size() + 1. Tapping a question passes its id, name, type and path to
 * the listener set through setListener, if there is one.
 */
package com.calvatix.society.linfen_app.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvatix.society.linfen_app.R;
import com.calvatix.society.linfen_app.bean.Question;
import com.calvatix.society.linfen_app.bean.QuestionItem;

import java.util.ArrayList;
import java.util.List;

public class QuestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private List<QuestionItem> items = new ArrayList<>();


    public void addItem(QuestionItem item){
        items.add(item);
        // Because of the header offset, the new last item, at index size - 1, appears at adapter
        // position size; e.g. the first item added is inserted at position 1.
        notifyItemInserted(items.size());
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == 0){
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.question_recycler_header_item, parent, false);
            holder = new HeaderViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.question_recycler_item, parent, false);
            QuestionViewHolder questionHolder = new QuestionViewHolder(view);
            // Question cards are not recycled, so each one gets its own inflated container for the
            // lines added in onBindViewHolder.
            questionHolder.setIsRecyclable(false);
            holder = questionHolder;
        }

        return holder;
    }

    /**
     * 第一行为头布局
     * @param position 下标
     * @return 类型
     */
    @Override
    public int getItemViewType(int position) {
        // Only position 0 maps to the header type 0; every other position is a question card, type
        // 1.
        return (position == 0) ? 0: 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof QuestionViewHolder){
            // The - 1 undoes the header offset; an empty title leaves the layout's own title text.
            if (!TextUtils.isEmpty(items.get(holder.getAdapterPosition()-1).getTitle()))
                ((QuestionViewHolder) holder).titleView.setText(
                        items.get(holder.getAdapterPosition()-1).getTitle());
            List<Question> questionList = items.get(holder.getAdapterPosition()-1).getQuestionList();

            for (final Question question : questionList) {
                if (question == null)
                    continue;
                TextView view = new TextView(holder.itemView.getContext());
                view.setText(question.getQuestionName());
                view.setTextColor(holder.itemView.getResources().getColor(R.color.blue_500));
                view.setTextSize(16f);
                // The last question gets only top padding and the others get 16 at top and bottom,
                // so there is no extra gap at the end of the card.
                if (questionList.indexOf(question) == questionList.size()-1)
                    view.setPadding(0,16,0,0);
                else
                    view.setPadding(0,16,0,16);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps are ignored while no listener is set; the listener is read at tap
                        // time, so one set after binding still receives them.
                        if (listener != null)
                            listener.onQuestionClick(
                                    question.getId(),
                                    question.getQuestionName(),
                                    question.getType(),
                                    question.getPath());
                    }
                });
                ((QuestionViewHolder) holder).container.addView(view);

            }
        }

    }

    @Override
    public int getItemCount() {
        return items.size() + 1;
    }

    private class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    private class QuestionViewHolder extends RecyclerView.ViewHolder{

        private LinearLayout container;
        private TextView titleView;

        public QuestionViewHolder(View itemView) {
            super(itemView);

            container = itemView.findViewById(R.id.question_content_container);
            titleView = itemView.findViewById(R.id.question_item_title);
        }
    }

    OnQuestionClickListener listener;

    public void setListener(OnQuestionClickListener listener) {
        this.listener = listener;
    }

    public interface OnQuestionClickListener{
        void onQuestionClick(Long questionId,String title,String type,String path);
    }
}
