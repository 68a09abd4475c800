/*
 * Shows a list of comment replies, each row giving the commenter's name, the content, an optional
 * photo and a reply date. onCreateViewHolder inflates the row layout and makes the holder
 * non-recyclable. onBindViewHolder then fills it from the CommentDetail at the holder's adapter
 * position. The list passed to the constructor is kept by reference, so changes made by the caller
 * appear only after the caller notifies the adapter.
 */
package com.calvatix.ijj.linfen_society.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvatix.ijj.linfen_society.R;
import com.calvatix.ijj.linfen_society.bean.CommentDetail;
import com.squareup.picasso.Picasso;
import com.vatsal.imagezoomer.ImageZoomButton;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Function:
 * 问答 adapter
 */

public class AnswerAdapter extends RecyclerView.Adapter {

    /**
     * The rows: the list handed to the constructor.
     */
    private ArrayList<CommentDetail> comments = new ArrayList<>();

    public AnswerAdapter(ArrayList<CommentDetail> comments) {
        this.comments = comments;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createAnswerViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindAnswer((AnswerViewHolder) holder, position);
    }

    public AnswerViewHolder createAnswerViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.answer_list_item, parent,
                false);
        AnswerViewHolder holder = new AnswerViewHolder(v);
        // A non-recyclable holder is not handed on to another row, so a photo view hidden with
        // GONE for one row is not carried into a later row.
        holder.setIsRecyclable(false);
        return holder;
    }

    public void bindAnswer(final AnswerViewHolder holder, int position) {

        holder.answerUserName.setText("反馈人：" + comments.get(holder.getAdapterPosition())
                .getUserName());

        // A null content shows just the label with nothing after it, not the text "null".
        holder.answerContent.setText("内容：" + (comments.get(holder.getAdapterPosition())
                .getContent() == null ? "" : comments.get(holder.getAdapterPosition()).getContent
                ()));

        // A null or empty URL hides the photo view. Otherwise Picasso loads the image
        // asynchronously into the zoom button.
        if (!TextUtils.isEmpty(comments.get(holder.getAdapterPosition()).getUrl())) {
            Picasso.with(holder.itemView.getContext())
                    .load(comments.get(holder.getAdapterPosition()).getUrl())
                    .into(holder.answerExtraPhoto);
        } else {
            holder.answerExtraPhoto.setVisibility(View.GONE);
        }

        // createTime is epoch milliseconds formatted as a date only, so two replies on the same
        // day show the same text. When it is null, the time view keeps its layout text.
        if (comments.get(holder.getAdapterPosition()).getCreateTime() != null) {
            holder.answerTime.setText("回复时间：" + new SimpleDateFormat("yyyy-MM-dd", Locale
                    .CHINESE)
                    .format(new Date(comments.get(holder.getAdapterPosition()).getCreateTime())));
        }

    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    class AnswerViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.answer_user_name)
        @Nullable
        TextView answerUserName;
        @BindView(R.id.answer_extra_photo)
        @Nullable
        ImageZoomButton answerExtraPhoto;
        @BindView(R.id.answer_content)
        @Nullable
        TextView answerContent;
        @BindView(R.id.answer_time)
        @Nullable
        TextView answerTime;

        AnswerViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }

    }
}
