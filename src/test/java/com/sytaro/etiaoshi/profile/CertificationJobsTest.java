/*
 * Walks a newly registered engineer through the two certification forms, one for a person and one
 * for a company, using the shared screen helpers. Each test registers its own phone number, fills
 * each row through that row's input screen, and hands the result back to the form with back(). It
 * then submits repeatedly, so each validation toast appears in the order the form checks it. Once
 * the form finishes and the login screen opens, it compares the stored engineer record field by
 * field and checks the user type shown on the dashboard.
 */
package com.sytaro.etiaoshi.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sytaro.etiaoshi.R;
import com.sytaro.etiaoshi.activity.compaycommit.CompayCommitActivity;
import com.sytaro.etiaoshi.activity.compaycommit.InputCompayNameActivity;
import com.sytaro.etiaoshi.activity.compaycommit.InputShopCardActivity;
import com.sytaro.etiaoshi.activity.login.CommitLevoActivity;
import com.sytaro.etiaoshi.activity.login.LoginSystemActivity;
import com.sytaro.etiaoshi.activity.main.MainActivity;
import com.sytaro.etiaoshi.activity.personcommit.InputGoodatActivity;
import com.sytaro.etiaoshi.activity.personcommit.InputIdCardActivity;
import com.sytaro.etiaoshi.activity.personcommit.InputNameActivity;
import com.sytaro.etiaoshi.activity.personcommit.PersonCommitActivity;
import com.sytaro.etiaoshi.activity.personcommit.ServiceAreaActivity;
import com.sytaro.etiaoshi.activity.personcommit.WorkPerenceActivity;

import org.junit.Test;

/** Jobs 7 and 8 of JOBS.md (issue 7, jobs 11 and 12): certification right after registering, with each check. */
public class CertificationJobsTest extends ProfileTestBase {

	@Test
	public void personalCertificationShowsThePersonOnTheDashboard() throws Exception {
		// A number no other test here registers, so the record read back at the end belongs to
		// this run alone.
		String phone = "13707070001";
		// register() returns the intent the register screen started after success. Starting
		// CommitLevoActivity with it gives the screen whose rows open the person and company
		// forms.
		CommitLevoActivity levo = start(CommitLevoActivity.class, register(phone));
		PersonCommitActivity form = open(levo, R.id.layout_person_commit, PersonCommitActivity.class);
		// With every row still empty, submit is refused as a whole before any single field is
		// checked.
		click(form, R.id.tv_commit);
		assertEquals("入驻个人登记信息不完整", toast());
		input(form, R.id.layout_username, InputNameActivity.class, R.id.et_username, "请输入姓名", "赵六");
		// The phone row reuses the name input screen and its et_username field. Seven digits pass
		// that screen's empty check and are only refused by the form's submit.
		input(form, R.id.layout_phonenumber, InputNameActivity.class, R.id.et_username, "请输入手机号码", "1370707");
		input(form, R.id.layout_goodat, InputGoodatActivity.class, R.id.et_goodat, "请输入擅长领域", "会议系统");
		// pictureFor runs the picker, gallery and crop for each side of the card. The two
		// assertions confirm that both previews received a drawable.
		InputIdCardActivity id = open(form, R.id.layout_idcard, InputIdCardActivity.class);
		pictureFor(id, R.id.layout_forwardpic);
		pictureFor(id, R.id.layout_backpic);
		assertNotNull(((ImageView) id.findViewById(R.id.ic_forwardpic)).getDrawable());
		assertNotNull(((ImageView) id.findViewById(R.id.ic_backpic)).getDrawable());
		// A deliberately short ID number. The input screen accepts it, and the form refuses it at
		// a later submit.
		type(id, R.id.et_idcard, "31010119");
		click(id, R.id.tv_commit);
		// The form only learns what was typed once back() delivers the closed screen's result to
		// it.
		back(form, id);
		WorkPerenceActivity work = open(form, R.id.layout_workperence, WorkPerenceActivity.class);
		ListView years = ((PullToRefreshListView) work.findViewById(R.id.listView1)).getRefreshableView();
		// The years list fills in later, so the test waits for more than five rows before tapping
		// position 3.
		waitUntil(() -> years.getAdapter().getCount() > 5);
		tapItem(years, 3);
		back(form, work);
		assertEquals("3-5年", text(form, R.id.tv_workperence));
		ServiceAreaActivity picker = open(form, R.id.tv_servicearea, ServiceAreaActivity.class);
		pickCity(picker, "上海市");
		back(form, picker);
		// All rows are now filled, so the per-field checks run, and the phone comes first: the
		// seven-digit number is refused.
		click(form, R.id.tv_commit);
		assertEquals("请输入正确的手机号", toast());
		input(form, R.id.layout_phonenumber, InputNameActivity.class, R.id.et_username, "请输入手机号码", "13707070099");
		click(form, R.id.tv_commit);
		// With the phone corrected, the ID number is checked next, and its eight characters are
		// refused.
		assertEquals("请输入正确的身份证号", toast());
		id = open(form, R.id.layout_idcard, InputIdCardActivity.class);
		// Eighteen characters, which the form's ID check accepts.
		type(id, R.id.et_idcard, "310101199001011234");
		click(id, R.id.tv_commit);
		back(form, id);
		click(form, R.id.tv_commit);
		// A successful submit finishes the form, and the next screen it started must be the login
		// screen.
		waitUntil(form::isFinishing);
		assertEquals(LoginSystemActivity.class.getName(), nextStarted(form).getComponent().getClassName());
		// fields() joins the listed keys of the stored record with "|". Here eng_type is 1,
		// against 2 in the company test.
		assertEquals("赵六|13707070099|会议系统|3-5年|上海市|310101199001011234|1", fields(phone, "realname",
				"contact_tel", "experience", "workyear_name", "workarea", "idcard", "eng_type"));
		// Logs in as the new engineer and opens the mine tab.
		MainActivity main = mine(phone);
		waitText(main, R.id.tv_usertype, "个人");
	}

	@Test
	public void companyCertificationShowsTheCompanyOnTheDashboard() throws Exception {
		String phone = "13707070002";
		CommitLevoActivity levo = start(CommitLevoActivity.class, register(phone));
		CompayCommitActivity form = open(levo, R.id.layout_compay_commit, CompayCommitActivity.class);
		// Each company row uses InputCompayNameActivity with et_compayname. input() first checks
		// that row's empty-submit toast.
		input(form, R.id.layout_compayname, InputCompayNameActivity.class, R.id.et_compayname, "请输入公司名称", "黄浦视听科技有限公司");
		input(form, R.id.layout_linkphone, InputCompayNameActivity.class, R.id.et_compayname, "请输入联系电话", "1370707");
		input(form, R.id.layout_lawer, InputCompayNameActivity.class, R.id.et_compayname, "请输入法人代表", "钱七");
		input(form, R.id.layout_shoprate, InputCompayNameActivity.class, R.id.et_compayname, "请输入经营范围", "音视频系统调试");
		input(form, R.id.layout_shopcard, InputShopCardActivity.class, R.id.et_shopcard, "请输入营业执照号", "91310101MA1");
		// All text rows are filled but no service area is set, and the form still reports
		// incomplete information, so the area is required.
		click(form, R.id.tv_commit);
		assertEquals("入驻公司登记信息不完整", toast());
		ServiceAreaActivity picker = open(form, R.id.layout_servicearea, ServiceAreaActivity.class);
		pickCity(picker, "苏州市");
		back(form, picker);
		// The city picked in the A-Z list is written back into the form's service-area text.
		assertEquals("苏州市", text(form, R.id.tv_servicearea));
		click(form, R.id.tv_commit);
		// The seven-digit contact phone is refused only now that every row is filled.
		assertEquals("请输入正确的手机号", toast());
		input(form, R.id.layout_linkphone, InputCompayNameActivity.class, R.id.et_compayname, "请输入联系电话", "13707070098");
		click(form, R.id.tv_commit);
		waitUntil(form::isFinishing);
		assertEquals(LoginSystemActivity.class.getName(), nextStarted(form).getComponent().getClassName());
		// The legal representative is stored under corporation and the business scope under
		// experience.
		assertEquals("钱七|13707070098|音视频系统调试|苏州市|2",
				fields(phone, "corporation", "contact_tel", "experience", "workarea", "eng_type"));
		MainActivity main = mine(phone);
		waitText(main, R.id.tv_usertype, "公司");
		// The company name typed into the form also appears on the dashboard.
		assertEquals("黄浦视听科技有限公司", text(main, R.id.tv_companyname));
	}
}
