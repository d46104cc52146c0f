package com.valsaro.restaurantfor360;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The account settings (function code 42) from the launcher: a recharge with a short card number
 * shows the page's error; one with a card binds the card at the pay stand-in and ends unpaid; the
 * bank card page lists the card, and its unbind, confirmed, removes it there and from the page. The
 * phone page binds this phone's number with the SMS code it receives.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h640dp-land-mdpi")
public class AccountSettingRunTest {
	@Test
	public void aCardAddedByARechargeIsListedThenUnboundAndAPhoneIsBound() throws Exception
	{
		final List<List<String>> cards = new ArrayList<List<String>>();
		Runnable bound = new Runnable() {
			@Override
			public void run() {
				cards.add(Start.signInServer.bankCards.cardsOf("100000001"));
			}
		};
		String[] screens = Start.play("wait 13\nclick [S61]\ntype [S69] chef01\ntype [S91] Pw6rtY2k\nclick [S61]\nwait 25\n"
				+ "invoke 42 checked_menu=recharge\nwait 1\ntype 充值金额 30\ntype 银行卡号 62220212345\nclick 立即充值\nscreen\n"
				+ "type 银行卡号 6222021234567890\ntype 开户银行 ICBC\nclick 立即充值\nwait 2\nscreen\n", bound,
				"click 菜单\nclick [O18]\nwait 1\nscreen\nclick [O42]\nclick 确定\nwait 2\nscreen\n", bound,
				"click 菜单\nclick [O19]\nscreen\nclick [S144]\nwait 30\nscreen\n").split("> screen");
		assertTrue("a short number: the page's error", screens[1].contains("银行卡号应为16至19位数字"));
		assertTrue("the recharge is unpaid", screens[2].contains("充值未完成"));
		assertEquals("the card bound at the stand-in", Arrays.asList("6222021234567890"), cards.get(0));
		assertTrue("the bank page lists it", screens[3].contains("text=\"ICBC\"") && screens[3].contains("text=\"[O42]\""));
		assertEquals("unbound at the stand-in", Arrays.asList(), cards.get(1));
		assertTrue("the page shows no card", screens[4].contains("text=\"[O6]\"") && !screens[4].contains("ICBC"));
		assertTrue("no phone bound: the bind form", screens[5].contains("VerifyPhoneNumberDialog"));
		assertTrue("this phone's number bound by its SMS code", screens[6].contains("text=\"13800138000\"") && !screens[6].contains("VerifyPhoneNumberDialog"));
	}
}
