/*
 * Shows a list of CommentDetail replies in a RecyclerView, one answer_list_item row per reply.
 * onCreateViewHolder inflates a row and wraps it in a non-recyclable AnswerViewHolder.
 * onBindViewHolder casts the holder back and fills it from the comment at the holder's adapter
 * position: user name, content, an optional photo and the reply date. The constructor keeps the
 * caller's list itself, not a copy, so the item count follows that list's size.
 */
package com.calvatix.society.linfen_app.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvatix.society.linfen_app.R;
import com.calvatix.society.linfen_app.bean.CommentDetail;
import com.squareup.picasso.Picasso;
import com.vatsal.imagezoomer.ImageZoomButton;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class AnswerAdapter extends RecyclerView.Adapter {
    /**
     * The constructor always overwrites this empty default with its argument.
     */
    private ArrayList<CommentDetail> comments = new ArrayList<>();

    public AnswerAdapter(ArrayList<CommentDetail> comments) {
        this.comments = comments;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindAnswerViewHolder((AnswerViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createAnswerViewHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    /**
     * 创建回复列表项 ViewHolder
     * @param parent RecyclerView
     * @param viewType 布局类型
     * @return ViewHolder
     */
    public AnswerAdapter.AnswerViewHolder createAnswerViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.answer_list_item, parent, false);
        AnswerViewHolder holder = new AnswerViewHolder(itemView);
        // Holders are never reused for another position, so view state set in one bind, such as a
        // hidden photo or an unset date, cannot carry over into a different comment's row.
        holder.setIsRecyclable(false);
        return holder;
    }


    /**
     * 绑定回复列表项 ViewHolder 数据
     * @param position 当前View“坐标”
     */
    public void bindAnswerViewHolder(AnswerViewHolder holder, int position) {

        // Reads the comment at getAdapterPosition rather than the position parameter. Null content
        // is shown as an empty string after its label.
        holder.answerUserName.setText("反馈人：" + comments.get(holder.getAdapterPosition()).getUserName());
        holder.answerContent.setText("内容：" + (comments.get(holder.getAdapterPosition()).getContent() == null ? "" : comments.get(holder.getAdapterPosition()).getContent()));
        // Picasso loads a non-empty URL into the photo button. A null or empty URL hides the
        // button entirely, so it takes up no space in the row.
        if (!TextUtils.isEmpty(comments.get(holder.getAdapterPosition()).getUrl())) {
            Picasso.with(holder.itemView.getContext()).load(comments.get(holder.getAdapterPosition()).getUrl()).into(holder.answerExtraPhoto);
        } else {
            holder.answerExtraPhoto.setVisibility(View.GONE);
        }
        // When the creation time is null, the time view keeps its layout text. Otherwise the value
        // is read as epoch milliseconds and formatted with the pattern yyyy-MM-dd.
        if (null != comments.get(holder.getAdapterPosition()).getCreateTime())
            holder.answerTime.setText("回复时间：" + new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE).format(new Date(comments.get(holder.getAdapterPosition()).getCreateTime())));
    }

    class AnswerViewHolder extends RecyclerView.ViewHolder {

        @Nullable
        @BindView(com.calvatix.ijj.linfen_society.R.id.query_banner)
        TextView answerUserName;
        @Nullable
        @BindView(com.calvatix.ijj.linfen_society.R.id.query_pay_empty_data_page_container)
        ImageZoomButton answerExtraPhoto;
        @Nullable
        @BindView(com.calvatix.ijj.modulequery.R.id.activity_query_main)
        TextView answerContent;
        @Nullable
        @BindView(com.calvatix.ijj.modulequery.R.id.query_banner_title)
        TextView answerTime;


        AnswerViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
