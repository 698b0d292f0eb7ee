/*
 * Binds the check-in day cells in a RecyclerView grid. Each cell shows "x" plus the day's count
 * and the day's title. Its icon is a fixed checked image when QdManager reports the day as done,
 * otherwise the day's own image. Taps are forwarded to the RClick callback with the position and
 * the bean.
 */
package com.obtetro.coloringbynumber.qd;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.color.by.number.dreamer.wow.R;

import java.util.ArrayList;
import java.util.List;

public class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder>{
    private List<QdBean> list;
    private Context context;
    /**
     * Optional. While it is null, cell taps are ignored.
     */
    private RClick rClick;

    interface RClick{
       void  onClick(int possition,QdBean qdBean);
    }
    public void setrClick(RClick rClick){
        this.rClick=rClick;
    }
    public  MyAdapter(Context ctx){
        this.context=ctx;
        list=new ArrayList<>();
    }
    /**
     * Copies the items into the adapter's own list, so the subList views from QdManager are not
     * held directly. The whole grid then redraws.
     */
    public void resetValues(List<QdBean> valueList){
        list.clear();
        list.addAll(valueList);
        notifyDataSetChanged();
    }


    /**
     * 创建ViewHolder
     */
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //获取view与绑定
        /**
         * 第二个参数root：
         * 给创建的视图添加一个父类
         * true:返回父类，false:返回子视图
         *
         * */
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_qd_item,parent,false);
        MyViewHolder viewHolder=new MyViewHolder(view);
        return viewHolder;
    }

    //绑定ViewHolder
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int  position) {


        // The listener captures the bound position. notifyDataSetChanged rebinds every cell, which
        // keeps that position current after resetValues.
        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(rClick!=null){
                    rClick.onClick(position,list.get(position));
                }
            }
        });
        holder.mTextview.setText("x"+list.get(position).getCount());
        // Check-in state is read from preferences on every bind. That is why a plain
        // notifyDataSetChanged after a check-in is enough to swap the icons.
        if(QdManager.instance().IsQdForDay(context,list.get(position).getDay())){
            holder.img.setImageResource(R.mipmap.rrr);
        }else{
            holder.img.setImageResource(list.get(position).getImg());
        }
        holder.title.setText(list.get(position).getTitle());


    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    public class  MyViewHolder  extends RecyclerView.ViewHolder{
        RelativeLayout  relativeLayout;
        TextView mTextview;
        ImageView img;
        TextView title;
        public  MyViewHolder(@NonNull View itemView) {
            super(itemView);
            this.relativeLayout=itemView.findViewById(R.id.rll);
            this.mTextview=itemView.findViewById(R.id.count);
            this.img=itemView.findViewById(R.id.star_img);
            this.title=itemView.findViewById(com.appsflyer.R.id.title);
        }
    }
}
