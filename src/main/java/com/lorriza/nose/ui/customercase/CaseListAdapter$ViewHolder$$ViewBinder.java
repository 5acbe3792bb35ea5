/*
 * Copies the views of one inflated case-list row into the fields of a CaseListAdapter.ViewHolder,
 * and clears them again. ButterKnife.bind, called from the ViewHolder constructor, finds this
 * class by its name and calls bind with the row view as source. unbind is the reverse step. bind
 * and unbind cover the same 37 fields, so a new @Bind field on ViewHolder needs a lookup here and
 * a null assignment in unbind, or it stays null or keeps a stale view. Direct field access works
 * because the holder fields are package-private and this class is in the same package.
 */
package com.lorriza.nose.ui.customercase;

import android.view.View;

import com.lorriza.nose.R;

/**
 * The type bound lets one binder serve ViewHolder or any subclass of it, since only fields
 * declared on ViewHolder are written.
 */
public class CaseListAdapter$ViewHolder$$ViewBinder<T extends CaseListAdapter.ViewHolder>
    implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Each field is filled in two steps: findRequiredView looks the id up under source, the row
   * view, and throws if it is absent; castView then converts it to the field's declared type and
   * throws if the layout holds another widget class. The quoted string names the field in those
   * error messages, so a missing or mistyped view fails here at bind time, not later as a
   * NullPointerException.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    // One scratch reference is reused for every lookup and carries nothing from one step to the
    // next.
    View view;
    // Lookup order does not change the result, but a failing lookup aborts the call with earlier
    // fields already assigned and later ones still unset.
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = finder.castView(view, R.id.time, "field 'time'");
    view = finder.findRequiredView(source, R.id.location, "field 'location'");
    target.location = finder.castView(view, R.id.location, "field 'location'");
    view = finder.findRequiredView(source, R.id.doctor, "field 'doctor'");
    target.doctor = finder.castView(view, R.id.doctor, "field 'doctor'");
    view = finder.findRequiredView(source, R.id.check_info, "field 'checkInfo'");
    target.checkInfo = finder.castView(view, R.id.check_info, "field 'checkInfo'");
    view = finder.findRequiredView(source, R.id.diagnose, "field 'diagnose'");
    target.diagnose = finder.castView(view, R.id.diagnose, "field 'diagnose'");
    // viewPager and mIndicator are found independently here; the indicator is only paired with its
    // pager later, in CaseListAdapter.getView.
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
    // tipsLayout is declared as a plain View, so the found view is stored as is, with no cast
    // step.
    view = finder.findRequiredView(source, R.id.tips_layout, "field 'tipsLayout'");
    target.tipsLayout = view;
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
    target.avatar = finder.castView(view, R.id.avatar, "field 'avatar'");
    view = finder.findRequiredView(source, R.id.broker_tips, "field 'broker_tips'");
    target.broker_tips = finder.castView(view, R.id.broker_tips, "field 'broker_tips'");
    view = finder.findRequiredView(source, R.id.treatment_record_image, "field 'mTreatmentRecordImage'");
    target.mTreatmentRecordImage = finder.castView(view, R.id.treatment_record_image, "field 'mTreatmentRecordImage'");
    // The id indicater fills the field mIndicator; because the names differ, search by the id when
    // renaming either the layout entry or the field.
    view = finder.findRequiredView(source, R.id.indicater, "field 'mIndicator'");
    target.mIndicator = finder.castView(view, R.id.indicater, "field 'mIndicator'");
    view = finder.findRequiredView(source, R.id.check_layout, "field 'checklayout'");
    target.checklayout = finder.castView(view, R.id.check_layout, "field 'checklayout'");
    view = finder.findRequiredView(source, R.id.diagnose_layout, "field 'diagnoselayout'");
    target.diagnoselayout = finder.castView(view, R.id.diagnose_layout, "field 'diagnoselayout'");
    view = finder.findRequiredView(source, R.id.selfcheck_layout, "field 'selfcheckLayout'");
    target.selfcheckLayout = finder.castView(view, R.id.selfcheck_layout, "field 'selfcheckLayout'");
    view = finder.findRequiredView(source, R.id.drug_layout, "field 'drugLayout'");
    target.drugLayout = finder.castView(view, R.id.drug_layout, "field 'drugLayout'");
    view = finder.findRequiredView(source, R.id.operation_layout, "field 'operationLayout'");
    target.operationLayout = finder.castView(view, R.id.operation_layout, "field 'operationLayout'");
    view = finder.findRequiredView(source, R.id.selfcheck_info, "field 'selfcheckInfo'");
    target.selfcheckInfo = finder.castView(view, R.id.selfcheck_info, "field 'selfcheckInfo'");
    view = finder.findRequiredView(source, R.id.drug_info, "field 'drugInfo'");
    target.drugInfo = finder.castView(view, R.id.drug_info, "field 'drugInfo'");
    view = finder.findRequiredView(source, R.id.operation_info, "field 'operationInfo'");
    target.operationInfo = finder.castView(view, R.id.operation_info, "field 'operationInfo'");
    view = finder.findRequiredView(source, R.id.number, "field 'number'");
    target.number = finder.castView(view, R.id.number, "field 'number'");
    view = finder.findRequiredView(source, R.id.now_medicalhistory_layout, "field 'nowMedicalHistoryLayout'");
    target.nowMedicalHistoryLayout = finder.castView(view, R.id.now_medicalhistory_layout, "field 'nowMedicalHistoryLayout'");
    view = finder.findRequiredView(source, R.id.now_medicalhistory, "field 'nowMedicalHistory'");
    target.nowMedicalHistory = finder.castView(view, R.id.now_medicalhistory, "field 'nowMedicalHistory'");
    view = finder.findRequiredView(source, R.id.medicalhistory_allergy_layout, "field 'medicalHistoryAllergyLayout'");
    target.medicalHistoryAllergyLayout = finder.castView(view, R.id.medicalhistory_allergy_layout, "field 'medicalHistoryAllergyLayout'");
    view = finder.findRequiredView(source, R.id.medicalhistory_allergy, "field 'medicalHistoryAllergy'");
    target.medicalHistoryAllergy = finder.castView(view, R.id.medicalhistory_allergy, "field 'medicalHistoryAllergy'");
    view = finder.findRequiredView(source, R.id.checkbody_layout, "field 'checkBodyLayout'");
    target.checkBodyLayout = finder.castView(view, R.id.checkbody_layout, "field 'checkBodyLayout'");
    view = finder.findRequiredView(source, R.id.check, "field 'check'");
    target.check = finder.castView(view, R.id.check, "field 'check'");
    view = finder.findRequiredView(source, R.id.doctor_viewPager, "field 'doctorViewPager'");
    target.doctorViewPager = finder.castView(view, R.id.doctor_viewPager, "field 'doctorViewPager'");
    view = finder.findRequiredView(source, R.id.doctor_indicater, "field 'mDoctorIndicator'");
    target.mDoctorIndicator = finder.castView(view, R.id.doctor_indicater, "field 'mDoctorIndicator'");
    view = finder.findRequiredView(source, R.id.doctor_input, "field 'mDoctorInput'");
    target.mDoctorInput = finder.castView(view, R.id.doctor_input, "field 'mDoctorInput'");
    view = finder.findRequiredView(source, R.id.doctor_advice_layout, "field 'mDoctorAdviceLayout'");
    target.mDoctorAdviceLayout = finder.castView(view, R.id.doctor_advice_layout, "field 'mDoctorAdviceLayout'");
    view = finder.findRequiredView(source, R.id.doctor_advice, "field 'mDoctorAdvice'");
    target.mDoctorAdvice = finder.castView(view, R.id.doctor_advice, "field 'mDoctorAdvice'");
    view = finder.findRequiredView(source, R.id.doctor_checkresult_layout, "field 'mDoctorCheckResultLayout'");
    target.mDoctorCheckResultLayout = finder.castView(view, R.id.doctor_checkresult_layout, "field 'mDoctorCheckResultLayout'");
    view = finder.findRequiredView(source, R.id.doctor_checkresult, "field 'mDoctorCheckResult'");
    target.mDoctorCheckResult = finder.castView(view, R.id.doctor_checkresult, "field 'mDoctorCheckResult'");
    // The id dovtor_input_line must stay the same R.id constant as the @Bind value on
    // mDoctorInputLine, or the lookup throws.
    view = finder.findRequiredView(source, R.id.dovtor_input_line, "field 'mDoctorInputLine'");
    target.mDoctorInputLine = finder.castView(view, R.id.dovtor_input_line, "field 'mDoctorInputLine'");
    view = finder.findRequiredView(source, R.id.dash_line, "field 'mDashLine'");
    target.mDashLine = finder.castView(view, R.id.dash_line, "field 'mDashLine'");
    view = finder.findRequiredView(source, R.id.auxiliary_layout, "field 'mAuxiliaryLayout'");
    target.mAuxiliaryLayout = finder.castView(view, R.id.auxiliary_layout, "field 'mAuxiliaryLayout'");
    view = finder.findRequiredView(source, R.id.auxiliary, "field 'mAuxiliary'");
    target.mAuxiliary = finder.castView(view, R.id.auxiliary, "field 'mAuxiliary'");
  }

  /**
   * Sets every field that bind assigned back to null so the holder no longer references the row's
   * views. Nothing is removed from the layout. A second call is harmless because it only writes
   * nulls.
   */
  @Override public void unbind(T target) {
    target.time = null;
    target.location = null;
    target.doctor = null;
    target.checkInfo = null;
    target.diagnose = null;
    target.viewPager = null;
    target.tipsLayout = null;
    target.avatar = null;
    target.broker_tips = null;
    target.mTreatmentRecordImage = null;
    target.mIndicator = null;
    target.checklayout = null;
    target.diagnoselayout = null;
    target.selfcheckLayout = null;
    target.drugLayout = null;
    target.operationLayout = null;
    target.selfcheckInfo = null;
    target.drugInfo = null;
    target.operationInfo = null;
    target.number = null;
    target.nowMedicalHistoryLayout = null;
    target.nowMedicalHistory = null;
    target.medicalHistoryAllergyLayout = null;
    target.medicalHistoryAllergy = null;
    target.checkBodyLayout = null;
    target.check = null;
    target.doctorViewPager = null;
    target.mDoctorIndicator = null;
    target.mDoctorInput = null;
    target.mDoctorAdviceLayout = null;
    target.mDoctorAdvice = null;
    target.mDoctorCheckResultLayout = null;
    target.mDoctorCheckResult = null;
    target.mDoctorInputLine = null;
    target.mDashLine = null;
    target.mAuxiliaryLayout = null;
    target.mAuxiliary = null;
  }
}
