/*
 * Screen that shows an examination report detail passed in the intent: summary, abnormal findings,
 * report date, hospital, doctor and one view per department built through DepartmentAdapter.
 * onCreate reads the entity and closes the screen if it is absent. It then sets fixed values on
 * the entity field by field and assembles two departments with their item lists before rendering.
 * Each text field is filled from the entity's getter right after its setter, so what appears is
 * whatever the entity returns. The department views are appended to
 * examination_report_content_layout in list order.
 */
package com.syvovio.health.examination;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvovio.health.BaseActivity;
import com.syvovio.health.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看体检报告项目明细
 *
 */
public class ViewExaminationReportDetailItemActivity extends BaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds the report passed under EXAMINATION_REPORT_DATA_DETAIL; every later step in onCreate
     * reads or writes this object.
     */
    private ExaminationReportDetailEntity reportDetail;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When the hot-patch redirect accepts this call, the replacement runs and none of the
        // setup below happens.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2004, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2004, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        // The layout must be set before any findViewById below; otherwise each lookup returns null
        // and the setText calls fail.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_examination_report_detail_item);
        // The title reuses view_examination_report, the same string the photo screen sets as its
        // title.
        setTitle(R.string.view_examination_report);

        // The extra is read as a Serializable and cast, so the sender must put an
        // ExaminationReportDetailEntity; any other type throws ClassCastException here.
        this.reportDetail =(ExaminationReportDetailEntity)  getIntent().getSerializableExtra("EXAMINATION_REPORT_DATA_DETAIL");
        // Without a report there is nothing to show, so finish closes the screen and return stops
        // the setup, because every step below dereferences reportDetail.
        if (this.reportDetail == null) {
            finish();
            return;
        }

        // 测试数据
        this.reportDetail.setSummaryDescription("1,一般项目:a)身高:176cm,体重:66kg,体重指数21.3,体重正常.\n2,内科:a)胸廓:桶状胸.b)肺部:右下肺闻及吸干性罗音.c)其他:不吸烟.\n3,外科:外科检查未见异常.\n4,放射科(DDR):a)DDR颈椎正侧双斜片+张口位:颈椎功能性改变.b)DDR数字X光胸部正侧位片:心肺未见明显异常.");
        ((TextView)findViewById(R.id.examination_report_summary_description)).setText(this.reportDetail.getSummaryDescription());

        // The report date is not overwritten, so unlike the fields around it, the date shown comes
        // from the intent's entity and is formatted into str_examination_report_date.
        this.reportDetail.setSummaryException("心电图:异常,完全性右束支传导阻滞");
        ((TextView)findViewById(R.id.examination_report_summary_exception)).setText(this.reportDetail.getSummaryException());
        ((TextView)findViewById(R.id.examination_report_date)).setText(getString(R.string.str_examination_report_date, this.reportDetail.getReportDate()));

        this.reportDetail.setReportHosptial("绵阳市人民医院体检中心");
        ((TextView)findViewById(R.id.examination_report_hosptial)).setText(this.reportDetail.getReportHosptial());

        // The hospital text is shown as is, while the doctor is wrapped in the
        // str_examination_report_doctor format string.
        this.reportDetail.setReportDoctor("李明");
        ((TextView)findViewById(R.id.examination_report_doctor)).setText(getString(R.string.str_examination_report_doctor, this.reportDetail.getReportDoctor()));

        // The list is handed to the entity before it is filled, so the departments added later
        // reach the rendering loop only if the entity keeps this list rather than a copy.
        List<ExaminationReportDetailEntity.ExaminationReportDetailEntityDepartment> list = new ArrayList<ExaminationReportDetailEntity.ExaminationReportDetailEntityDepartment>();
        this.reportDetail.setExaminationReportDetailEntityDepartmentList(list);

        // First department, with a name, a doctor and a check photo address but no department
        // summary set.
        ExaminationReportDetailEntity.ExaminationReportDetailEntityDepartment yibanqingkuang = new ExaminationReportDetailEntity.ExaminationReportDetailEntityDepartment();
        yibanqingkuang.setDepartmentName("一般情况");
        yibanqingkuang.setDepartmentDoctor("王静");
        // Each department carries a check photo address as a plain string; this screen only passes
        // it on through the department.
        yibanqingkuang.setDepartmentCheckPhoto("http://files.example/file/doctor/n/o/160b09f1f4c343abb6f4baad1059ee16.jpg");
        list.add(yibanqingkuang);

        // The item list is attached to its department and populated afterwards, in the same order
        // as the department list.
        List<ExaminationReportDetailEntity.ExaminationReportDetailEntityDepartment.ExaminationReportDetailEntityDepartmentItem> yibanqingkuangItemList = new ArrayList<ExaminationReportDetailEntity.ExaminationReportDetailEntityDepartment.ExaminationReportDetailEntityDepartmentItem>();
        yibanqingkuang.setExaminationReportDetailEntityDepartmentItemList(yibanqingkuangItemList);

        // Each item is only a name and a display string, so units and conclusions are part of the
        // value text rather than separate fields.
        ExaminationReportDetailEntity.ExaminationReportDetailEntityDepartment.ExaminationReportDetailEntityDepartmentItem shengao = new ExaminationReportDetailEntity.ExaminationReportDetailEntityDepartment.ExaminationReportDetailEntityDepartmentItem();
        shengao.setItemName("身高");
        shengao.setItemValue("176.0cm");

        ExaminationReportDetailEntity.ExaminationReportDetailEntityDepartment.ExaminationReportDetailEntityDepartmentItem tizhong = new ExaminationReportDetailEntity.ExaminationReportDetailEntityDepartment.ExaminationReportDetailEntityDepartmentItem();
        tizhong.setItemName("体重");
        tizhong.setItemValue("58.0kg");

        ExaminationReportDetailEntity.ExaminationReportDetailEntityDepartment.ExaminationReportDetailEntityDepartmentItem tizhongzhishu = new ExaminationReportDetailEntity.ExaminationReportDetailEntityDepartment.ExaminationReportDetailEntityDepartmentItem();
        tizhongzhishu.setItemName("体重指数");
        tizhongzhishu.setItemValue("17.0,体重正常");

        ExaminationReportDetailEntity.ExaminationReportDetailEntityDepartment.ExaminationReportDetailEntityDepartmentItem maibo = new ExaminationReportDetailEntity.ExaminationReportDetailEntityDepartment.ExaminationReportDetailEntityDepartmentItem();
        maibo.setItemName("脉搏");
        maibo.setItemValue("74/min");

        ExaminationReportDetailEntity.ExaminationReportDetailEntityDepartment.ExaminationReportDetailEntityDepartmentItem xueya = new ExaminationReportDetailEntity.ExaminationReportDetailEntityDepartment.ExaminationReportDetailEntityDepartmentItem();
        xueya.setItemName("收缩压/舒张压");
        xueya.setItemValue("126/80mmHg");

        ExaminationReportDetailEntity.ExaminationReportDetailEntityDepartment.ExaminationReportDetailEntityDepartmentItem xueyajielun = new ExaminationReportDetailEntity.ExaminationReportDetailEntityDepartment.ExaminationReportDetailEntityDepartmentItem();
        xueyajielun.setItemName("血压结论");
        xueyajielun.setItemValue("血压正常");

        // These six items, in this order, make up the first department's item list.
        yibanqingkuangItemList.add(shengao);
        yibanqingkuangItemList.add(tizhong);
        yibanqingkuangItemList.add(tizhongzhishu);
        yibanqingkuangItemList.add(maibo);
        yibanqingkuangItemList.add(xueya);
        yibanqingkuangItemList.add(xueyajielun);

        
        // Second department, which unlike the first also sets a department summary.
        ExaminationReportDetailEntity.ExaminationReportDetailEntityDepartment neike = new ExaminationReportDetailEntity.ExaminationReportDetailEntityDepartment();
        neike.setDepartmentName("内科");
        neike.setDepartmentDoctor("李明");
        // The summary contains line breaks between its numbered parts, so it is a multi-line
        // string.
        neike.setDepartmentSummary("小结:(1)胸廓:桶状胸\n(2)肺部:右下肺闻及吸气未干性罗音");
        neike.setDepartmentCheckPhoto("http://files.example/file/hospital/z/r/aa7b722ebae5407cb8af95717f7f8cfb.png");
        list.add(neike);

        List<ExaminationReportDetailEntity.ExaminationReportDetailEntityDepartment.ExaminationReportDetailEntityDepartmentItem> neikeItemList = new ArrayList<ExaminationReportDetailEntity.ExaminationReportDetailEntityDepartment.ExaminationReportDetailEntityDepartmentItem>();
        neike.setExaminationReportDetailEntityDepartmentItemList(neikeItemList);

        ExaminationReportDetailEntity.ExaminationReportDetailEntityDepartment.ExaminationReportDetailEntityDepartmentItem xinjie = new ExaminationReportDetailEntity.ExaminationReportDetailEntityDepartment.ExaminationReportDetailEntityDepartmentItem();
        xinjie.setItemName("心界");
        xinjie.setItemValue("正常");

        ExaminationReportDetailEntity.ExaminationReportDetailEntityDepartment.ExaminationReportDetailEntityDepartmentItem yingyang = new ExaminationReportDetailEntity.ExaminationReportDetailEntityDepartment.ExaminationReportDetailEntityDepartmentItem();
        yingyang.setItemName("营养");
        yingyang.setItemValue("低");

        ExaminationReportDetailEntity.ExaminationReportDetailEntityDepartment.ExaminationReportDetailEntityDepartmentItem xiongkuo = new ExaminationReportDetailEntity.ExaminationReportDetailEntityDepartment.ExaminationReportDetailEntityDepartmentItem();
        xiongkuo.setItemName("胸廓");
        xiongkuo.setItemValue("桶状胸");

        ExaminationReportDetailEntity.ExaminationReportDetailEntityDepartment.ExaminationReportDetailEntityDepartmentItem fei= new ExaminationReportDetailEntity.ExaminationReportDetailEntityDepartment.ExaminationReportDetailEntityDepartmentItem();
        fei.setItemName("肺部");
        // This value contains a line break, which splits one item value into two lines of text.
        fei.setItemValue("右下肺闻及吸气\n未干性罗音");

        ExaminationReportDetailEntity.ExaminationReportDetailEntityDepartment.ExaminationReportDetailEntityDepartmentItem xinlv = new ExaminationReportDetailEntity.ExaminationReportDetailEntityDepartment.ExaminationReportDetailEntityDepartmentItem();
        xinlv.setItemName("心率");
        xinlv.setItemValue("整齐");

        ExaminationReportDetailEntity.ExaminationReportDetailEntityDepartment.ExaminationReportDetailEntityDepartmentItem zayin = new ExaminationReportDetailEntity.ExaminationReportDetailEntityDepartment.ExaminationReportDetailEntityDepartmentItem();
        zayin.setItemName("杂音");
        zayin.setItemValue("无");

        ExaminationReportDetailEntity.ExaminationReportDetailEntityDepartment.ExaminationReportDetailEntityDepartmentItem yattong = new ExaminationReportDetailEntity.ExaminationReportDetailEntityDepartment.ExaminationReportDetailEntityDepartmentItem();
        yattong.setItemName("压痛");
        yattong.setItemValue("有");

        ExaminationReportDetailEntity.ExaminationReportDetailEntityDepartment.ExaminationReportDetailEntityDepartmentItem ganzang = new ExaminationReportDetailEntity.ExaminationReportDetailEntityDepartment.ExaminationReportDetailEntityDepartmentItem();
        ganzang.setItemName("肝脏");
        ganzang.setItemValue("未触及");

        ExaminationReportDetailEntity.ExaminationReportDetailEntityDepartment.ExaminationReportDetailEntityDepartmentItem pizang = new ExaminationReportDetailEntity.ExaminationReportDetailEntityDepartment.ExaminationReportDetailEntityDepartmentItem();
        pizang.setItemName("脾脏");
        pizang.setItemValue("未触及");

        ExaminationReportDetailEntity.ExaminationReportDetailEntityDepartment.ExaminationReportDetailEntityDepartmentItem shenzang = new ExaminationReportDetailEntity.ExaminationReportDetailEntityDepartment.ExaminationReportDetailEntityDepartmentItem();
        shenzang.setItemName("肾脏");
        shenzang.setItemValue("未触及");

        ExaminationReportDetailEntity.ExaminationReportDetailEntityDepartment.ExaminationReportDetailEntityDepartmentItem zhongkuai = new ExaminationReportDetailEntity.ExaminationReportDetailEntityDepartment.ExaminationReportDetailEntityDepartmentItem();
        zhongkuai.setItemName("肿块");
        zhongkuai.setItemValue("无");

        ExaminationReportDetailEntity.ExaminationReportDetailEntityDepartment.ExaminationReportDetailEntityDepartmentItem qita= new ExaminationReportDetailEntity.ExaminationReportDetailEntityDepartment.ExaminationReportDetailEntityDepartmentItem();
        qita.setItemName("其他");
        qita.setItemValue("不吸烟");


        // Twelve items go into this department, so the two departments hold six and twelve items
        // respectively.
        neikeItemList.add(xinjie);
        neikeItemList.add(yingyang);
        neikeItemList.add(xiongkuo);
        neikeItemList.add(fei);
        neikeItemList.add(xinlv);
        neikeItemList.add(zayin);
        neikeItemList.add(yattong);
        neikeItemList.add(ganzang);
        neikeItemList.add(pizang);
        neikeItemList.add(shenzang);
        neikeItemList.add(zhongkuai);
        neikeItemList.add(qita);

        //为科室分类信息的LinearLayout生成相应的单元View
        LinearLayout examinationReportContentLayout = (LinearLayout)findViewById(R.id.examination_report_content_layout);
        //循环向LinearLayout中增加科室条目
        if(this.reportDetail.getExaminationReportDetailEntityDepartmentList().size() !=0 ){
            // The adapter serves only as a view factory here: no ListView is involved, and each
            // position's view is built once and added to the LinearLayout.
            DepartmentAdapter departmentAdapter = new DepartmentAdapter(
                    this,
                    this.reportDetail.getExaminationReportDetailEntityDepartmentList());

            // getView receives a null convertView and a null parent, so there is no view to reuse
            // and no parent to size against. With two departments, the loop runs for i = 0 and 1
            // and appends two views.
            for (int i = 0; i <departmentAdapter.getCount() ; i++) {
                examinationReportContentLayout.addView(departmentAdapter.getView(i, null, null));
            }
        }

    }

}
