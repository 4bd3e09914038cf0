/*
 * Turns a list of Goods into rows that show each item's name, photo and price. The adapter keeps
 * the list reference it was given, so the counts and rows always read that same list. getView
 * inflates a fresh goods_adapter layout on every call and ignores convertView. The divider view is
 * hidden only on the last row.
 */
package com.quanotec.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telbevex.app.R;
import com.quanotec.bean.Goods;

import java.util.List;

public class ListGoodsAdapter extends BaseAdapter{

	List<Goods> listData;
	Context context;
	
	public ListGoodsAdapter(Context con,List<Goods> data){
		context = con;
		listData = data;
	}
	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public Object getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.goods_adapter, null);
		TextView tv_goods_name = (TextView)view.findViewById(R.id.tv_goods_name);
		tv_goods_name.setText(listData.get(position).getName());
		ImageView  img_goods= (ImageView)view.findViewById(R.id.img_goods);
		TextView line = (TextView)view.findViewById(R.id.line);
		
		// Hands the item's photo value to YWDImage with a fixed 300 by 300 size, loading into
		// img_goods.
		YWDImage.Create(context, listData.get(position).getPhoto(), 300, 300, 1, 50)
		.into(img_goods);
		TextView tv_goods_price = (TextView)view.findViewById(R.id.tv_goods_price);
		tv_goods_price.setText(listData.get(position).getPrice());
		// 最后一项不显示分隔线
		if(listData.size()==position+1){
			line.setVisibility(View.GONE);
		}else{
			// This is set on every row, so any row that is not last shows its divider whatever
			// state the layout starts in.
			line.setVisibility(View.VISIBLE);
		}
		return view;
	}

}
