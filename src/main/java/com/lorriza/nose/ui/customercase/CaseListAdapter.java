/*
 * Fills an AdapterView such as a ListView with one row per Case, turning each record into labelled
 * sections that are shown or hidden depending on whether their text or image array is empty.
 * getView inflates case_list_item only when no recycled row is offered and keeps a ViewHolder
 * whose fields ButterKnife fills. It then rewrites the row for the current Case. Each non-empty
 * image array (the doctor's images and the case images) gets its own MyPagerAdapter and
 * CirclePageIndicator, and tapping an image opens PhotoViewPagerActivity at that index. Clicks on
 * the tips area and on the treatment-record image go to listeners the caller supplies.
 */
package com.lorriza.nose.ui.customercase;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.lorriza.nose.R;
import com.lorriza.nose.bean.Case;
import com.lorriza.nose.common.ImageLoaderHelper;
import com.lorriza.nose.utils.DateUtils;
import com.lorriza.nose.view.CirclePageIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CaseListAdapter extends BaseAdapter {

	/**
	 * Held by reference, not copied: the caller's later changes show up on the next getView, and
	 * per the BaseAdapter contract the caller must call notifyDataSetChanged after changing it.
	 */
	private List<Case> mList;

	private Context mContext;

	private LayoutInflater mInflater;

	/**
	 * One listener is shared by every row's tips area, and no position tag is set for it, so it
	 * cannot tell rows apart from the view alone.
	 */
	private OnClickListener mTipsOnClickListener;
	
	/**
	 * Shared by every row's treatment-record image; getView stores the row position in that
	 * image's tag so this listener can find the case.
	 */
	private OnClickListener mIntentSelfCheckClickListener;
	
	/**
	 * Built once from R.drawable.avatar and reused for every row's broker avatar.
	 */
	private DisplayImageOptions mDisplayImageOptions;
	
	public CaseListAdapter(Context context, List<Case> caseList,
			OnClickListener tipsClickListener, OnClickListener intentSelfCheckListener) {
		mDisplayImageOptions = ImageLoaderHelper.getInstance().getCircleImageOptions(
				R.drawable.avatar);
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		this.mList = caseList;
		this.mTipsOnClickListener = tipsClickListener;
		this.mIntentSelfCheckClickListener = intentSelfCheckListener;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when the list changes; hasStableIds keeps
		// BaseAdapter's default of false.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated and bound only when there is none to reuse; a reused row brings
		// its ViewHolder back through the tag. A reused row still shows the previous case, so each
		// show/hide decision below sets both the visible and the gone state. Dropping an else
		// branch would carry another case's state into this row.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.case_list_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Case caseBean = mList.get(position);
		// updatedAt is formatted with the pattern yyyy-MM-dd and placed into the caselist_time
		// format string.
		holder.time.setText(String.format(mContext
				.getString(R.string.caselist_time), DateUtils.format(caseBean
				.getUpdatedAt(), "yyyy-MM-dd")));
		if (!TextUtils.isEmpty(caseBean.getHospitalName())) {
			holder.location.setVisibility(View.VISIBLE);
			holder.location.setText(String.format(mContext
					.getString(R.string.caselist_location), caseBean
					.getHospitalName()));
		} else {
			holder.location.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(caseBean.getDoctorName())) {
			holder.doctor.setVisibility(View.VISIBLE);
			holder.doctor.setText(String.format(mContext
					.getString(R.string.caselist_doctor), caseBean
					.getDoctorName()));
		} else {
			holder.doctor.setVisibility(View.GONE);
		}
		// getSelfCheck() is dereferenced with no null guard, so every Case shown here must carry a
		// self-check object.
		if (TextUtils.isEmpty(caseBean.getSelfCheck().showCheckInfo())) {
			holder.checklayout.setVisibility(View.GONE);
		} else {
			holder.checkInfo.setText(caseBean.getSelfCheck().showCheckInfo());
			holder.checklayout.setVisibility(View.VISIBLE);
		}
		//初检结果 医生的影像资料附在初检结果的下面
		if (!TextUtils.isEmpty(caseBean.showDiagnose()) || caseBean.getDocImages().length != 0) {
			holder.mDoctorCheckResultLayout.setVisibility(View.VISIBLE);
			holder.mDoctorCheckResult.setText(caseBean.showDiagnose());
		}else {
			holder.mDoctorCheckResultLayout.setVisibility(View.GONE);
		}
		//初检结果
		if (TextUtils.isEmpty(caseBean.showZhenduan())) {
			holder.selfcheckLayout.setVisibility(View.GONE);
		} else {
			holder.selfcheckLayout.setVisibility(View.VISIBLE);
			holder.selfcheckInfo.setText(caseBean.showZhenduan());
		}
		//手术用药
		if (TextUtils.isEmpty(caseBean.showDrug())) {
			holder.drugLayout.setVisibility(View.GONE);
		} else {
			holder.drugLayout.setVisibility(View.VISIBLE);
			holder.drugInfo.setText(caseBean.showDrug());
		}
		
		if (TextUtils.isEmpty(caseBean.showOperation())) {
			holder.operationLayout.setVisibility(View.GONE);
		} else {
			holder.operationLayout.setVisibility(View.VISIBLE);
			holder.operationInfo.setText(caseBean.showOperation());
		}
		
		if (TextUtils.isEmpty(caseBean.showAuxiliary())) {
			holder.mAuxiliaryLayout.setVisibility(View.GONE);
		}else{
			holder.mAuxiliaryLayout.setVisibility(View.VISIBLE);
			holder.mAuxiliary.setText(caseBean.showAuxiliary());
		}
		
		
		// The self-report text is always written, even when empty; its container's visibility is
		// decided near the end from this text together with the case images.
		holder.diagnose.setText(caseBean.getReportSelf());
		
		//医生的影像资料单独拿出来
		if (caseBean.getDocImages()==null || caseBean.getDocImages().length==0) {
			holder.doctorViewPager.setVisibility(View.GONE);
			holder.mDoctorIndicator.setVisibility(View.GONE);
		}else {
			// A new pager adapter, with new ImageViews, is made every time this row is bound, and
			// setViewPager attaches the indicator to that new adapter's page count.
			holder.doctorViewPager.setAdapter(new MyPagerAdapter(caseBean.getDocImages()));
			holder.mDoctorIndicator.setViewPager(holder.doctorViewPager);
			holder.doctorViewPager.setVisibility(View.VISIBLE);
			holder.mDoctorIndicator.setVisibility(View.VISIBLE);
		}
		
		holder.broker_tips.setText(caseBean.getReminder());
		ImageLoaderHelper.getInstance().displayImage(
				ImageLoaderHelper.addCDN(mContext, caseBean.getBrokerAvatar()),
				holder.avatar, mDisplayImageOptions);
		holder.tipsLayout.setOnClickListener(mTipsOnClickListener);
		// The position tag is how mIntentSelfCheckClickListener learns which case was tapped. It
		// must be set on every bind because the image view moves with the recycled row.
		holder.mTreatmentRecordImage.setTag(position);
		holder.mTreatmentRecordImage.setOnClickListener(mIntentSelfCheckClickListener);
		// An order number of 0 hides the number row; any other value, for example 12, is passed to
		// the cselist_number format string.
		if (caseBean.getOrderNum() == 0) {
			holder.number.setVisibility(View.GONE);
		}else {
			holder.number.setVisibility(View.VISIBLE);
			holder.number.setText(String.format(mContext.getString(R.string.cselist_number), caseBean.getOrderNum()));
		}
		
		//现病史
		if (TextUtils.isEmpty(caseBean.showXianbingshi())) {
			holder.nowMedicalHistoryLayout.setVisibility(View.GONE);
		} else {
			holder.nowMedicalHistoryLayout.setVisibility(View.VISIBLE);
			holder.nowMedicalHistory.setText(caseBean.showXianbingshi());
		}
		//既往病史和过敏史
		if (TextUtils.isEmpty(caseBean.showJiwangbingshi())) {
			holder.medicalHistoryAllergyLayout.setVisibility(View.GONE);
		} else {
			holder.medicalHistoryAllergyLayout.setVisibility(View.VISIBLE);
			holder.medicalHistoryAllergy.setText(caseBean.showJiwangbingshi());
		}
		//查体
		if (TextUtils.isEmpty(caseBean.showChati())) {
			holder.checkBodyLayout.setVisibility(View.GONE);
		} else {
			holder.checkBodyLayout.setVisibility(View.VISIBLE);
			holder.check.setText(caseBean.showChati());
		}
		//医嘱
		if (TextUtils.isEmpty(caseBean.showYizhu())) {
			holder.mDoctorAdviceLayout.setVisibility(View.GONE);
		} else {
			holder.mDoctorAdviceLayout.setVisibility(View.VISIBLE);
			holder.mDoctorAdvice.setText(caseBean.showYizhu());
		}
		
		//影像资料
		if (caseBean.getImgs()==null ||caseBean.getImgs().length == 0) {
			holder.viewPager.setVisibility(View.GONE);
			holder.mIndicator.setVisibility(View.GONE);
		}else {
			holder.viewPager.setAdapter(new MyPagerAdapter(caseBean.getImgs()));
			holder.mIndicator.setViewPager(holder.viewPager);
			holder.viewPager.setVisibility(View.VISIBLE);
			holder.mIndicator.setVisibility(View.VISIBLE);
		}
		
		//对于没有诊疗项目的订单整体不显示
		if (caseBean.getOrderNum()==0 && TextUtils.isEmpty(caseBean.getHospitalName())&&TextUtils.isEmpty(caseBean.getDoctorName())){
			holder.time.setVisibility(View.GONE);
			holder.mDashLine.setVisibility(View.GONE);
		}else {
			holder.time.setVisibility(View.VISIBLE);
			holder.mDashLine.setVisibility(View.VISIBLE);
		}
		//判断诊治记录医生相关的项目中，是否存在填写过的项目，如果都是空，则不显示“就诊信息”这一栏
		if(TextUtils.isEmpty(caseBean.showXianbingshi()) && TextUtils.isEmpty(caseBean.showJiwangbingshi()) &&  TextUtils.isEmpty(caseBean.showChati())
				&& caseBean.getDocImages().length == 0 && TextUtils.isEmpty(caseBean.showZhenduan()) && TextUtils.isEmpty(caseBean.showDiagnose()) 
				&& TextUtils.isEmpty(caseBean.showDrug()) && TextUtils.isEmpty(caseBean.showOperation())
				&& TextUtils.isEmpty(caseBean.showYizhu())){
			holder.mDoctorInput.setVisibility(View.GONE);
			holder.mDoctorInputLine.setVisibility(View.GONE);
		}else {
			holder.mDoctorInput.setVisibility(View.VISIBLE);
			holder.mDoctorInputLine.setVisibility(View.VISIBLE);
		}
		
		//判断“副诊断”这一项是否存在，如果不存在不显示该项，如果存在的话，显示
		if (TextUtils.isEmpty(caseBean.getReportSelf()) && caseBean.getImgs().length == 0){
			holder.diagnoselayout.setVisibility(View.GONE);
		}else{
			holder.diagnoselayout.setVisibility(View.VISIBLE);
		}
		
		//如果诊断记录里都没有信息，提示文字改为红色
		if (TextUtils.isEmpty(caseBean.showXianbingshi()) && TextUtils.isEmpty(caseBean.showJiwangbingshi()) &&  TextUtils.isEmpty(caseBean.showChati())
				&& caseBean.getDocImages().length == 0  && TextUtils.isEmpty(caseBean.showZhenduan()) && TextUtils.isEmpty(caseBean.showDiagnose()) 
				&& TextUtils.isEmpty(caseBean.showDrug()) && TextUtils.isEmpty(caseBean.showOperation())
				&& TextUtils.isEmpty(caseBean.showYizhu()) && TextUtils.isEmpty(caseBean.getReportSelf()) && caseBean.getImgs().length == 0 
				&& TextUtils.isEmpty(caseBean.showZhenduan())){
			holder.broker_tips.setTextColor(mContext.getResources().getColor(R.color.red));
		}else {
			holder.broker_tips.setTextColor(mContext.getResources().getColor(R.color.text_green));
		}
		
		return convertView;
	}

	class ViewHolder {
		public ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}

		/**
		 * Fields are package-private, not private, so the binder class in the same package can
		 * assign them directly.
		 */
		@Bind(R.id.time)
		TextView time;

		@Bind(R.id.location)
		TextView location;
		
		@Bind(R.id.doctor)
		TextView doctor;
		
		@Bind(R.id.check_info)
		TextView checkInfo;
		
		@Bind(R.id.diagnose)
		TextView diagnose;
		
		@Bind(R.id.viewPager)
		ViewPager viewPager;
		
		@Bind(R.id.tips_layout)
		View tipsLayout;
		
		@Bind(R.id.avatar)
		ImageView avatar;
		
		@Bind(R.id.broker_tips)
		TextView broker_tips;
		
		@Bind(R.id.treatment_record_image)
		ImageView mTreatmentRecordImage;
		
		@Bind(R.id.indicater)
		CirclePageIndicator mIndicator;
		
		@Bind(R.id.check_layout)
		LinearLayout checklayout;

		@Bind(R.id.diagnose_layout)
		LinearLayout diagnoselayout;
		
		@Bind(R.id.selfcheck_layout)
		LinearLayout selfcheckLayout;
		
		@Bind(R.id.drug_layout)
		LinearLayout drugLayout;
		
		@Bind(R.id.operation_layout)
		LinearLayout operationLayout;
		
		@Bind(R.id.selfcheck_info)
		TextView selfcheckInfo;
		
		@Bind(R.id.drug_info)
		TextView drugInfo;
		
		@Bind(R.id.operation_info)
		TextView operationInfo;
		
		@Bind(R.id.number)
		TextView number;
		
		//现病史
		@Bind(R.id.now_medicalhistory_layout)
		LinearLayout nowMedicalHistoryLayout;
		
		@Bind(R.id.now_medicalhistory)
		TextView nowMedicalHistory;
		
		//既往史 和 过敏史
		@Bind(R.id.medicalhistory_allergy_layout)
		LinearLayout medicalHistoryAllergyLayout;
		
		@Bind(R.id.medicalhistory_allergy)
		TextView medicalHistoryAllergy;
		
		//查体
		@Bind(R.id.checkbody_layout)
		LinearLayout checkBodyLayout;
		
		@Bind(R.id.check)
		TextView check;
		
		//医生照片
		@Bind(R.id.doctor_viewPager)
		ViewPager doctorViewPager;
		
		@Bind(R.id.doctor_indicater)
		CirclePageIndicator mDoctorIndicator;
		
		@Bind(R.id.doctor_input)
		TextView mDoctorInput;
		
		@Bind(R.id.doctor_advice_layout)
		LinearLayout mDoctorAdviceLayout;
		
		@Bind(R.id.doctor_advice)
		TextView mDoctorAdvice;
		
		@Bind(R.id.doctor_checkresult_layout)
		LinearLayout mDoctorCheckResultLayout;
		
		@Bind(R.id.doctor_checkresult)
		TextView mDoctorCheckResult;
		
		@Bind(R.id.dovtor_input_line)
		ImageView mDoctorInputLine;
		
		@Bind(R.id.dash_line)
		ImageView mDashLine;
		
		@Bind(R.id.auxiliary_layout)
		LinearLayout mAuxiliaryLayout;
		
		@Bind(R.id.auxiliary)
		TextView mAuxiliary;
	}
	
	/**
	 * Pages one array of image URLs for a row's ViewPager. It creates one center-cropped ImageView
	 * per URL up front and keeps them for the adapter's lifetime. As an inner class it uses the
	 * outer adapter's mContext.
	 */
	class MyPagerAdapter extends PagerAdapter{
		
		 private List<ImageView> mViews= new ArrayList<ImageView>();
		 private String[] mImageUrls;
		 /**
		  * These options use the common_loading_biger drawable and hide the outer class's avatar
		  * options of the same name inside this class.
		  */
		 private DisplayImageOptions mDisplayImageOptions;
		 
		 public MyPagerAdapter(String[] imageUrls){
			 this.mImageUrls = imageUrls;
			 mDisplayImageOptions = ImageLoaderHelper.getInstance()
						.getDisplayOptions(R.drawable.common_loading_biger);
			 // An empty array would give zero pages, but getView only builds this adapter for a
			 // non-empty array.
			 for (int i = 0; i < mImageUrls.length; i++) {
				 ImageView iamgeView = new ImageView(mContext);
				 iamgeView.setScaleType(ScaleType.CENTER_CROP);
				 mViews.add(iamgeView);
			}
		 }
		
		@Override
		public int getCount() {
			return mImageUrls.length;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The same ImageView object always serves a given position. A page that was destroyed
			// and added again keeps its drawable, and a new image request is made only while the
			// view has no drawable.
			mViews.get(position).setTag(position);
			mViews.get(position).setOnClickListener(mOnclickListener);
			if(mViews.get(position).getDrawable()==null){
				ImageLoaderHelper.getInstance().displayImage(
						ImageLoaderHelper.addCDN(mContext, mImageUrls[position],true),
						mViews.get(position), mDisplayImageOptions);
			}
			// The view is added at full size in both directions and returned as its own page key,
			// which is why isViewFromObject compares by identity.
			container.addView(mViews.get(position),android.view.ViewGroup.LayoutParams.MATCH_PARENT,android.view.ViewGroup.LayoutParams.MATCH_PARENT);
			return mViews.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		@Override
		 public void destroyItem(ViewGroup container, int position, Object object) {
			// Only detaches the view from the container; it stays in mViews so instantiateItem can
			// add it again.
			container.removeView((View) object);
	      }
		
		/**
		 * Field initializers run before the constructor body, so this listener exists before any
		 * page is instantiated even though it is declared last. A click reads the page index from
		 * the tag and opens PhotoViewPagerActivity on a new list built from the URL array,
		 * starting at that index.
		 */
		private OnClickListener mOnclickListener = new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int position = (Integer) v.getTag();
				mContext.startActivity(PhotoViewPagerActivity.getStartIntent(
						mContext,new ArrayList<String>(Arrays.asList(mImageUrls)), position, false));
			}
		};
	}

	
}
