package PrilaLor.db;
import java.io.PrintWriter;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

/**
 * Static helpers that write the dashboard's scripts and body attributes. The class holds no
 * fields.
 */
public class DashBoardFuns implements Serializable {

	/**
	 * Writes the dashboard's client-side script for the page named by pgCode, which must not be
	 * null. pFrmType is one of "2:2", "1:3", "3:1", "1-1:1:1" or "1:1:1-1" unless a stored
	 * dashboard supplies the type. gConMap must hold "gvImgPath"; when it is missing, string
	 * concatenation makes the icon URLs start with "null".
	 */
	public static void DashBoardJavaScript(PrintWriter NESTout, String pgCode, String pFrmType, Map gConMap) {
		String gvImgPath = (String)gConMap.get("gvImgPath");
		String frmType = pFrmType;
		ArrayList dshArr = new ArrayList();
		ArrayList dashPrepArr = new ArrayList();
		// Only codes starting with "DSH", other than "DSHNEW", load a stored dashboard, and its
		// frame type then replaces pFrmType. For "DSHNEW" the caller's pFrmType is used unchanged.
		if ((pgCode.indexOf("DSH") == 0) && ! pgCode.equals("DSHNEW")) {
			dshArr = FileDashLoad(gConMap);
			dashPrepArr = DashPreparation(dshArr);
			frmType = GetDashFrameType(pgCode,dshArr,gConMap);
		}
		// "GDB" codes follow the same rule through the global loaders. Their frame type still
		// comes from GetDashFrameType.
		if ((pgCode.indexOf("GDB") == 0) && ! pgCode.equals("GDBNEW")) {
			dshArr = FileGlobalDashLoad(gConMap);
			dashPrepArr = GlobalDashPreparation(dshArr);
			frmType = GetDashFrameType(pgCode,dshArr,gConMap);
		}
		// These remaps must stay after the loads above, which still test the original code. Every
		// DSH or GDB code, "DSHNEW" and "GDBNEW" included, then gets the host-page script.
		// DashBoardBodyDef applies the same mapping. Both must agree, or the body's OnLoad calls a
		// setFrames that was never written.
		if (pgCode.indexOf("DSH") == 0) pgCode = "BASIC";
		if (pgCode.indexOf("GDB") == 0) pgCode = "BASIC";
		// The three branches write different scripts. BASIC is the host page holding iframes IF01
		// to IF04. Codes starting with "IF0" are the pages inside those frames, which call into
		// the parent. Every other code gets the script for pages whose frame ids carry an 'H'
		// prefix.
		if (pgCode.equals("BASIC")) {
			NESTout.println("<script type=\"text/javascript\" language=\"javascript\">");
			// The host fans each target change out to all four frames. Every frame page must
			// define targetImgColorize. Frames are reached through contentWindow, so they must
			// share this page's origin.
			NESTout.println("function targetsImgColorize(newTarget,resTarget) { ");
			NESTout.println("  document.getElementById('IF01').contentWindow.targetImgColorize('IF01',newTarget,resTarget);");
			NESTout.println("  document.getElementById('IF02').contentWindow.targetImgColorize('IF02',newTarget,resTarget);");
			NESTout.println("  document.getElementById('IF03').contentWindow.targetImgColorize('IF03',newTarget,resTarget);");
			NESTout.println("  document.getElementById('IF04').contentWindow.targetImgColorize('IF04',newTarget,resTarget);");
			NESTout.println("} ");
			// setFrames rebuilds the base layout from the current body size and then replays the
			// saved positions. The body runs it on load and on every resize, so expanded frames
			// are re-expanded against the new size.
			NESTout.println("function setFrames(type)");
			NESTout.println("{");
			NESTout.println("  var myWidth = document.body.clientWidth;");
			NESTout.println("  var myHeight = document.body.clientHeight;");
			NESTout.println("  var obj01 = document.getElementById('IF01');");
			NESTout.println("  var obj02 = document.getElementById('IF02');");
			NESTout.println("  var obj03 = document.getElementById('IF03');");
			NESTout.println("  var obj04 = document.getElementById('IF04');");
			// Every size and position is assigned as a bare number, e.g. style.width=600. Browsers
			// honour unitless lengths only when the page renders in quirks mode. The values read
			// back as "600px", which the string comparisons depend on.
			NESTout.println("  obj01.style.position=\"absolute\";");
			NESTout.println("  obj02.style.position=\"absolute\";");
			NESTout.println("  obj03.style.position=\"absolute\";");
			NESTout.println("  obj04.style.position=\"absolute\";");
			// "2:2", "1:3" and "3:1" use a two-column grid, so every frame starts at half the body
			// width, e.g. 600 of 1200. A frmType other than the five listed layouts gets no sizes
			// or positions at all.
			if (frmType.equals("2:2") || frmType.equals("1:3") || frmType.equals("3:1")) {
				NESTout.println("  obj01.style.width=myWidth/2;");
				NESTout.println("  obj02.style.width=myWidth/2;");
				NESTout.println("  obj03.style.width=myWidth/2;");
				NESTout.println("  obj04.style.width=myWidth/2;");
			}
			// In "1-1:1:1", IF01 spans the top row and IF02 to IF04 share the bottom row in
			// thirds. "1:1:1-1" mirrors this, with IF01 to IF03 on top and IF04 spanning the
			// bottom. Thirds of 1200 are 400.
			if (frmType.equals("1-1:1:1") || frmType.equals("1:1:1-1")) {
				if (frmType.equals("1-1:1:1")) NESTout.println("  obj01.style.width=myWidth;");
				else NESTout.println("  obj01.style.width=myWidth/3;");
				NESTout.println("  obj02.style.width=myWidth/3;");
				NESTout.println("  obj03.style.width=myWidth/3;");
				NESTout.println("  obj04.style.width=myWidth/3;");
				// For "1:1:1-1" IF04's width is printed twice, and the later full-width assignment
				// is the one that takes effect.
				if (frmType.equals("1:1:1-1")) NESTout.println("  obj04.style.width=myWidth;");
				else NESTout.println("  obj04.style.width=myWidth/3;");
			}
			if (frmType.equals("2:2") || frmType.equals("1-1:1:1") || frmType.equals("1:1:1-1")) {
				NESTout.println("  obj01.style.height=myHeight/2;");
				NESTout.println("  obj02.style.height=myHeight/2;");
				NESTout.println("  obj03.style.height=myHeight/2;");
				NESTout.println("  obj04.style.height=myHeight/2;");
			}
			// "1:3" gives IF01 full height on the left and the three right frames a third each.
			// "3:1" mirrors this, with IF04 full height on the right. With a 900 px body the
			// thirds are 300 px, placed at tops 0, 300 and 600.
			if (frmType.equals("1:3") || frmType.equals("3:1")) {
				if (frmType.equals("1:3")) NESTout.println("  obj01.style.height=myHeight;");
				else NESTout.println("  obj01.style.height=myHeight/3;");
				NESTout.println("  obj02.style.height=myHeight/3;");
				NESTout.println("  obj03.style.height=myHeight/3;");
				if (frmType.equals("3:1")) NESTout.println("  obj04.style.height=myHeight;");
				else NESTout.println("  obj04.style.height=myHeight/3;");
			}
			if (frmType.equals("2:2")) {
				NESTout.println("  obj01.style.left=0;");
				NESTout.println("  obj02.style.left=myWidth/2;");
				NESTout.println("  obj03.style.left=0;");
				NESTout.println("  obj04.style.left=myWidth/2;");
				NESTout.println("  obj01.style.top=0;");
				NESTout.println("  obj02.style.top=0;");
				NESTout.println("  obj03.style.top=myHeight/2;");
				NESTout.println("  obj04.style.top=myHeight/2;");
			}
			if (frmType.equals("1:3")) {
				NESTout.println("  obj01.style.left=0;");
				NESTout.println("  obj02.style.left=myWidth/2;");
				NESTout.println("  obj03.style.left=myWidth/2;");
				NESTout.println("  obj04.style.left=myWidth/2;");
				NESTout.println("  obj01.style.top=0;");
				NESTout.println("  obj02.style.top=0;");
				NESTout.println("  obj03.style.top=myHeight/3;");
				NESTout.println("  obj04.style.top=(myHeight/3)*2;");
			}
			if (frmType.equals("3:1")) {
				NESTout.println("  obj01.style.left=0;");
				NESTout.println("  obj02.style.left=0;");
				NESTout.println("  obj03.style.left=0;");
				NESTout.println("  obj04.style.left=myWidth/2;");
				NESTout.println("  obj01.style.top=0;");
				NESTout.println("  obj02.style.top=myHeight/3;");
				NESTout.println("  obj03.style.top=(myHeight/3)*2;");
				NESTout.println("  obj04.style.top=0;");
			}
			if (frmType.equals("1-1:1:1")) {
				NESTout.println("  obj01.style.left=0;");
				NESTout.println("  obj02.style.left=0;");
				NESTout.println("  obj03.style.left=myWidth/3;");
				NESTout.println("  obj04.style.left=(myWidth/3)*2;");
				NESTout.println("  obj01.style.top=0;");
				NESTout.println("  obj02.style.top=myHeight/2;");
				NESTout.println("  obj03.style.top=myHeight/2;");
				NESTout.println("  obj04.style.top=myHeight/2;");
			}
			if (frmType.equals("1:1:1-1")) {
				NESTout.println("  obj01.style.left=0;");
				NESTout.println("  obj02.style.left=myWidth/3;");
				NESTout.println("  obj03.style.left=(myWidth/3)*2;");
				NESTout.println("  obj04.style.left=0;");
				NESTout.println("  obj01.style.top=0;");
				NESTout.println("  obj02.style.top=0;");
				NESTout.println("  obj03.style.top=0;");
				NESTout.println("  obj04.style.top=myHeight/2;");
			}
			// Each POSIF0n field of DashBoardForm holds the last state written at the end of
			// transAction for frame IF0n. When a field is absent, that frame stays in the base
			// layout set above.
			NESTout.println("    var posobj01 = document.forms['DashBoardForm'].elements['POSIF01'];");
			NESTout.println("    var posobj02 = document.forms['DashBoardForm'].elements['POSIF02'];");
			NESTout.println("    var posobj03 = document.forms['DashBoardForm'].elements['POSIF03'];");
			NESTout.println("    var posobj04 = document.forms['DashBoardForm'].elements['POSIF04'];");
			
			// In "2:2" a '2' in the width digit means full width. Left-column frames replay R and
			// right-column frames replay L. A '2' in the height digit means full height, so the
			// top row replays D and the bottom row replays T. Every replay passes type 2.
			if (frmType.equals("2:2")) {
				NESTout.println("    if ((posobj01 != null) && (posobj01 != undefined)) { ");
				NESTout.println("      if (posobj01.value.substr(0,1) == '2') transAction('IF01','R',2); ");
				NESTout.println("      if (posobj01.value.substr(2,1) == '2') transAction('IF01','D',2); ");
				NESTout.println("    } ");
				NESTout.println("    if ((posobj02 != null) && (posobj02 != undefined)) { ");
				NESTout.println("      if (posobj02.value.substr(0,1) == '2') transAction('IF02','L',2); ");
				NESTout.println("      if (posobj02.value.substr(2,1) == '2') transAction('IF02','D',2); ");
				NESTout.println("    } ");
				NESTout.println("    if ((posobj03 != null) && (posobj03 != undefined)) { ");
				NESTout.println("      if (posobj03.value.substr(0,1) == '2') transAction('IF03','R',2); ");
				NESTout.println("      if (posobj03.value.substr(2,1) == '2') transAction('IF03','T',2); ");
				NESTout.println("    } ");
				NESTout.println("    if ((posobj04 != null) && (posobj04 != undefined)) { ");
				NESTout.println("      if (posobj04.value.substr(0,1) == '2') transAction('IF04','L',2); ");
				NESTout.println("      if (posobj04.value.substr(2,1) == '2') transAction('IF04','T',2); ");
				NESTout.println("    } ");
			}
			// In "1:3" and "3:1" heights are stored in thirds, so full height is '3' while full
			// width is still '2'.
			if (frmType.equals("1:3")) {
				NESTout.println("    if ((posobj01 != null) && (posobj01 != undefined)) { ");
				NESTout.println("      if (posobj01.value.substr(0,1) == '2') transAction('IF01','R',2); ");
				NESTout.println("      if (posobj01.value.substr(2,1) == '3') transAction('IF01','D',2); ");
				NESTout.println("    } ");
				NESTout.println("    if ((posobj02 != null) && (posobj02 != undefined)) { ");
				NESTout.println("      if (posobj02.value.substr(0,1) == '2') transAction('IF02','L',2); ");
				NESTout.println("      if (posobj02.value.substr(2,1) == '3') transAction('IF02','D',2); ");
				NESTout.println("    } ");
				NESTout.println("    if ((posobj03 != null) && (posobj03 != undefined)) { ");
				NESTout.println("      if (posobj03.value.substr(0,1) == '2') transAction('IF03','L',2); ");
				NESTout.println("      if (posobj03.value.substr(2,1) == '3') transAction('IF03','T',2); ");
				NESTout.println("    } ");
				NESTout.println("    if ((posobj04 != null) && (posobj04 != undefined)) { ");
				NESTout.println("      if (posobj04.value.substr(0,1) == '2') transAction('IF04','L',2); ");
				NESTout.println("      if (posobj04.value.substr(2,1) == '3') transAction('IF04','T',2); ");
				NESTout.println("    } ");
			}
			if (frmType.equals("3:1")) {
				NESTout.println("    if ((posobj01 != null) && (posobj01 != undefined)) { ");
				NESTout.println("      if (posobj01.value.substr(0,1) == '2') transAction('IF01','R',2); ");
				NESTout.println("      if (posobj01.value.substr(2,1) == '3') transAction('IF01','D',2); ");
				NESTout.println("    } ");
				NESTout.println("    if ((posobj02 != null) && (posobj02 != undefined)) { ");
				NESTout.println("      if (posobj02.value.substr(0,1) == '2') transAction('IF02','R',2); ");
				NESTout.println("      if (posobj02.value.substr(2,1) == '3') transAction('IF02','D',2); ");
				NESTout.println("    } ");
				NESTout.println("    if ((posobj03 != null) && (posobj03 != undefined)) { ");
				NESTout.println("      if (posobj03.value.substr(0,1) == '2') transAction('IF03','R',2); ");
				NESTout.println("      if (posobj03.value.substr(2,1) == '3') transAction('IF03','T',2); ");
				NESTout.println("    } ");
				NESTout.println("    if ((posobj04 != null) && (posobj04 != undefined)) { ");
				NESTout.println("      if (posobj04.value.substr(0,1) == '2') transAction('IF04','L',2); ");
				NESTout.println("      if (posobj04.value.substr(2,1) == '3') transAction('IF04','T',2); ");
				NESTout.println("    } ");
			}
			// In the two row layouts widths are stored in thirds, so full width is '3' while full
			// height is '2'.
			if (frmType.equals("1-1:1:1")) {
				NESTout.println("    if ((posobj01 != null) && (posobj01 != undefined)) { ");
				NESTout.println("      if (posobj01.value.substr(0,1) == '3') transAction('IF01','R',2); ");
				NESTout.println("      if (posobj01.value.substr(2,1) == '2') transAction('IF01','D',2); ");
				NESTout.println("    } ");
				NESTout.println("    if ((posobj02 != null) && (posobj02 != undefined)) { ");
				NESTout.println("      if (posobj02.value.substr(0,1) == '3') transAction('IF02','R',2); ");
				NESTout.println("      if (posobj02.value.substr(2,1) == '2') transAction('IF02','T',2); ");
				NESTout.println("    } ");
				NESTout.println("    if ((posobj03 != null) && (posobj03 != undefined)) { ");
				NESTout.println("      if (posobj03.value.substr(0,1) == '3') transAction('IF03','R',2); ");
				NESTout.println("      if (posobj03.value.substr(2,1) == '2') transAction('IF03','T',2); ");
				NESTout.println("    } ");
				NESTout.println("    if ((posobj04 != null) && (posobj04 != undefined)) { ");
				NESTout.println("      if (posobj04.value.substr(0,1) == '3') transAction('IF04','L',2); ");
				NESTout.println("      if (posobj04.value.substr(2,1) == '2') transAction('IF04','T',2); ");
				NESTout.println("    } ");
			}
			if (frmType.equals("1:1:1-1")) {
				NESTout.println("    if ((posobj01 != null) && (posobj01 != undefined)) { ");
				NESTout.println("      if (posobj01.value.substr(0,1) == '3') transAction('IF01','R',2); ");
				NESTout.println("      if (posobj01.value.substr(2,1) == '2') transAction('IF01','D',2); ");
				NESTout.println("    } ");
				NESTout.println("    if ((posobj02 != null) && (posobj02 != undefined)) { ");
				NESTout.println("      if (posobj02.value.substr(0,1) == '3') transAction('IF02','L',2); ");
				NESTout.println("      if (posobj02.value.substr(2,1) == '2') transAction('IF02','D',2); ");
				NESTout.println("    } ");
				NESTout.println("    if ((posobj03 != null) && (posobj03 != undefined)) { ");
				NESTout.println("      if (posobj03.value.substr(0,1) == '3') transAction('IF03','L',2); ");
				NESTout.println("      if (posobj03.value.substr(2,1) == '2') transAction('IF03','D',2); ");
				NESTout.println("    } ");
				NESTout.println("    if ((posobj04 != null) && (posobj04 != undefined)) { ");
				NESTout.println("      if (posobj04.value.substr(0,1) == '3') transAction('IF04','L',2); ");
				NESTout.println("      if (posobj04.value.substr(2,1) == '2') transAction('IF04','T',2); ");
				NESTout.println("    } ");
			}
			
			NESTout.println("} ");
			// transAction is the only function that moves frames. frame is an iframe id, IF01 to
			// IF04. action is R, L, D, T or a two-letter diagonal. type is as described at the
			// write-back below. Each layout and frame handles only some actions. An action with no
			// matching block changes nothing, but its positions are still written back when type
			// is not '2'. The action tests are separate ifs, yet action can match at most one of
			// them.
			NESTout.println("function transAction(frame,action,type)");
			NESTout.println("{");
			NESTout.println("  var myWidth = document.body.clientWidth;");
			NESTout.println("  var myHeight = document.body.clientHeight; ");
			NESTout.println("  var obj = document.getElementById(frame);");
			NESTout.println("  var obj01 = document.getElementById('IF01');");
			NESTout.println("  var obj02 = document.getElementById('IF02');");
			NESTout.println("  var obj03 = document.getElementById('IF03');");
			NESTout.println("  var obj04 = document.getElementById('IF04');");
			// For each frame, the diagonals handled are the two through its own corner: IF01 RD
			// and LT, IF02 LD and RT, IF03 RT and LD, IF04 LT and RD. Some layouts treat both
			// directions along a diagonal the same.
			NESTout.println("  if (frame == \"IF01\") {");
			
			if (frmType.equals("2:2")) {
				NESTout.println("    if (action == \"R\") {");
				NESTout.println("      obj.style.width=myWidth;");
				NESTout.println("      obj.style.zIndex = 1;");
				NESTout.println("      obj02.style.zIndex = 0;");
				NESTout.println("      obj04.style.zIndex = 0;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"D\") {");
				// Full height is always set as myHeight-1, not myHeight, and that one-pixel
				// shortfall is how later code spots an expanded frame. A test such as
				// obj.style.height==myHeight-1 + "px" parses as (myHeight-1)+"px", e.g. "899px"
				// for a 900 px body. sendactionH in the frame pages looks for the same state as
				// parentHeight==myHeight+1. Changing the offset in only one place breaks the
				// expand and collapse toggles.
				NESTout.println("      obj.style.height=myHeight-1;");
				// In "2:2" a sibling covered by the expanding frame is hidden by setting its
				// height to 0. The T and L branches later restore myHeight/2, or myHeight-1 when
				// that sibling is itself expanded upward (its top is "0px").
				NESTout.println("      if (obj03.style.width==myWidth + \"px\") {");
				NESTout.println("        obj.style.zIndex = 1;");
				NESTout.println("        if (obj03.style.zIndex>obj.style.zIndex) obj.style.zIndex = obj03.style.zIndex + 2;");
				NESTout.println("      } else obj03.style.height=0;");
				NESTout.println("      if (obj.style.width==myWidth + \"px\") {");
				NESTout.println("        obj04.style.height=0;");
				NESTout.println("      }");
				NESTout.println("      if (obj04.style.left==\"0px\") obj.style.zIndex = obj04.style.zIndex + 1;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"L\") {");
				NESTout.println("      obj.style.width=myWidth/2;");
				NESTout.println("      if (obj.style.height==myHeight-1 + \"px\") {");
				NESTout.println("        obj04.style.height=myHeight/2;");
				NESTout.println("        if (obj04.style.top==\"0px\") obj04.style.height=myHeight-1;");
				NESTout.println("      }");
				NESTout.println("    }");
				NESTout.println("    if (action == \"T\") {");
				NESTout.println("      obj.style.height=myHeight/2;");
				NESTout.println("      obj03.style.height=myHeight/2;");
				NESTout.println("      if (obj03.style.top==\"0px\") obj03.style.height=myHeight-1;");
				NESTout.println("      if (obj.style.width==myWidth + \"px\") {");
				NESTout.println("        obj04.style.height=myHeight/2;");
				NESTout.println("        if (obj04.style.top==\"0px\") obj04.style.height=myHeight-1;");
				NESTout.println("      }");
				NESTout.println("      if (obj.style.width==myWidth + \"px\") obj.style.zIndex = (obj02.style.zIndex)*2 + 1;");
				NESTout.println("      else obj.style.zIndex = 0;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"RD\") {");
				NESTout.println("      obj.style.width=myWidth;");
				NESTout.println("      obj.style.height=myHeight-1;");
				NESTout.println("      obj.style.zIndex = (obj02.style.zIndex)*2 + 1;");
				NESTout.println("      if (obj03.style.zIndex>obj.style.zIndex) obj.style.zIndex = obj03.style.zIndex + 2;");
				NESTout.println("      if (obj04.style.zIndex>obj.style.zIndex) obj.style.zIndex = obj04.style.zIndex + 1;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"LT\") {");
				NESTout.println("      obj.style.width=myWidth/2;");
				NESTout.println("      obj.style.height=myHeight/2;");
				NESTout.println("      obj.style.zIndex = 0;");
				NESTout.println("      obj03.style.height=myHeight/2;");
				NESTout.println("      if (obj04.style.top==\"0px\") obj04.style.height=myHeight-1;");
				NESTout.println("      else obj04.style.height=myHeight/2;");
				NESTout.println("    }");
			}
			// In "1:3" IF01 already fills the full height of the left column, so D and T do
			// nothing. Only width and stacking change.
			if (frmType.equals("1:3")) {
				NESTout.println("    if (action == \"R\") {");
				NESTout.println("      obj.style.width=myWidth;");
				NESTout.println("      obj.style.zIndex = 3;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"D\") {");
				NESTout.println("    }");
				NESTout.println("    if (action == \"L\") {");
				NESTout.println("      obj.style.width=myWidth/2;");
				NESTout.println("      obj.style.zIndex = 0;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"T\") {");
				NESTout.println("    }");
				NESTout.println("    if (action == \"RD\") {");
				NESTout.println("      obj.style.width=myWidth;");
				NESTout.println("      obj.style.zIndex = 3;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"LT\") {");
				NESTout.println("      obj.style.width=myWidth/2;");
				NESTout.println("      obj.style.zIndex = 0;");
				NESTout.println("    }");
			}
			// In "3:1" the left column, IF01 to IF03, widens as one block. R stacks the three at
			// zIndex 3, 2 and 1 from the top, and L returns them to half width at zIndex 0.
			if (frmType.equals("3:1")) {
				NESTout.println("    if (action == \"R\") {");
				NESTout.println("      obj.style.width=myWidth;");
				NESTout.println("      obj.style.zIndex = 3;");
				NESTout.println("      obj02.style.width=myWidth;");
				NESTout.println("      obj02.style.zIndex = 2;");
				NESTout.println("      obj03.style.width=myWidth;");
				NESTout.println("      obj03.style.zIndex = 1;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"D\") {");
				NESTout.println("      obj.style.height=myHeight-1;");
				NESTout.println("      obj.style.zIndex = 3;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"L\") {");
				NESTout.println("      obj.style.width=myWidth/2;");
				NESTout.println("      if (obj.style.height!=myHeight-1 + \"px\") obj.style.zIndex = 0;");
				NESTout.println("      obj02.style.width=myWidth/2;");
				NESTout.println("      obj02.style.zIndex = 0;");
				NESTout.println("      obj03.style.width=myWidth/2;");
				NESTout.println("      obj03.style.zIndex = 0;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"T\") {");
				NESTout.println("      obj.style.height=myHeight/3;");
				NESTout.println("      if (obj.style.width!=myWidth + \"px\") obj.style.zIndex = 0;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"RD\") {");
				NESTout.println("      obj.style.width=myWidth;");
				NESTout.println("      obj.style.height=myHeight-1;");
				NESTout.println("      obj.style.zIndex = 3;");
				NESTout.println("      obj02.style.width=myWidth;");
				NESTout.println("      obj02.style.zIndex = 2;");
				NESTout.println("      obj03.style.width=myWidth;");
				NESTout.println("      obj03.style.zIndex = 1;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"LT\") {");
				NESTout.println("      obj.style.width=myWidth/2;");
				NESTout.println("      obj.style.height=myHeight/3;");
				NESTout.println("      obj.style.zIndex = 0;");
				NESTout.println("      obj02.style.width=myWidth/2;");
				NESTout.println("      obj02.style.zIndex = 0;");
				NESTout.println("      obj03.style.width=myWidth/2;");
				NESTout.println("      obj03.style.zIndex = 0;");
				NESTout.println("    }");
			}
			// In "1-1:1:1" IF01 already spans the whole top row, so R and L do nothing.
			if (frmType.equals("1-1:1:1")) {
				NESTout.println("    if (action == \"R\") {");
				NESTout.println("    }");
				NESTout.println("    if (action == \"D\") {");
				NESTout.println("      obj.style.height=myHeight-1;");
				NESTout.println("      obj.style.zIndex = 3;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"L\") {");
				NESTout.println("    }");
				NESTout.println("    if (action == \"T\") {");
				NESTout.println("      obj.style.height=myHeight/2;");
				NESTout.println("      obj.style.zIndex = 0;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"RD\") {");
				NESTout.println("      obj.style.height=myHeight-1;");
				NESTout.println("      obj.style.zIndex = 3;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"LT\") {");
				NESTout.println("      obj.style.height=myHeight/2;");
				NESTout.println("      obj.style.zIndex = 0;");
				NESTout.println("    }");
			}
			// In "1:1:1-1" the top row, IF01 to IF03, moves vertically as one block. D stretches
			// all three to full height at zIndex 3, 2 and 1.
			if (frmType.equals("1:1:1-1")) {
				NESTout.println("    if (action == \"R\") {");
				NESTout.println("      obj.style.width=myWidth;");
				NESTout.println("      obj.style.zIndex = 3;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"D\") {");
				NESTout.println("      obj.style.height=myHeight-1;");
				NESTout.println("      obj.style.zIndex = 3;");
				NESTout.println("      obj02.style.height=myHeight-1;");
				NESTout.println("      obj02.style.zIndex = 2;");
				NESTout.println("      obj03.style.height=myHeight-1;");
				NESTout.println("      obj03.style.zIndex = 1;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"L\") {");
				NESTout.println("      obj.style.width=myWidth/3;");
				NESTout.println("      if (obj.style.height!=myHeight-1 + \"px\") obj.style.zIndex = 0;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"T\") {");
				NESTout.println("      obj.style.height=myHeight/2;");
				NESTout.println("      if (obj.style.width!=myWidth + \"px\") obj.style.zIndex = 0;");
				NESTout.println("      obj02.style.height=myHeight/2;");
				NESTout.println("      obj02.style.zIndex = 0;");
				NESTout.println("      obj03.style.height=myHeight/2;");
				NESTout.println("      obj03.style.zIndex = 0;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"RD\") {");
				NESTout.println("      obj.style.width=myWidth;");
				NESTout.println("      obj.style.height=myHeight-1;");
				NESTout.println("      obj.style.zIndex = 3;");
				NESTout.println("      obj02.style.height=myHeight-1;");
				NESTout.println("      obj02.style.zIndex = 2;");
				NESTout.println("      obj03.style.height=myHeight-1;");
				NESTout.println("      obj03.style.zIndex = 1;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"LT\") {");
				NESTout.println("      obj.style.width=myWidth/3;");
				NESTout.println("      obj.style.height=myHeight/2;");
				NESTout.println("      obj.style.zIndex = 0;");
				NESTout.println("      obj02.style.left=myWidth/3;");
				NESTout.println("      obj02.style.height=myHeight/2;");
				NESTout.println("      obj02.style.zIndex = 0;");
				NESTout.println("      obj03.style.left=(myWidth/3)*2;");
				NESTout.println("      obj03.style.height=myHeight/2;");
				NESTout.println("      obj03.style.zIndex = 0;");
				NESTout.println("    }");
			}
			NESTout.println ("  }");
			NESTout.println("  if (frame == \"IF02\") {");
			
			if (frmType.equals("2:2")) {
				NESTout.println("    if (action == \"R\") {");
				NESTout.println("      obj.style.width=myWidth/2;");
				// In "2:2" a right-column frame expands leftward by moving to left 0 while
				// widening. R must therefore restore left myWidth/2 as well as the width.
				NESTout.println("      obj.style.left=myWidth/2;");
				NESTout.println("      if (obj.style.height==myHeight-1 + \"px\") {");
				NESTout.println("        if (obj01.style.height!=myHeight-1 + \"px\") {");
				NESTout.println("          obj03.style.height=myHeight/2;");
				NESTout.println("          if (obj03.style.top== \"0px\") obj03.style.height=myHeight-1;");
				NESTout.println("        }");
				NESTout.println("        if (obj04.style.left==\"0px\") {");
				NESTout.println("          obj04.style.height=myHeight/2;");
				NESTout.println("          if (obj04.style.top==\"0px\") obj04.style.height=myHeight-1;");
				NESTout.println("          obj.style.zIndex = obj04.style.zIndex +2;");
				NESTout.println("        }");
				NESTout.println("      } else obj.style.zIndex = 0;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"D\") {");
				NESTout.println("      obj.style.height=myHeight-1;");
				NESTout.println("      if (obj04.style.left==\"0px\") obj.style.zIndex = obj04.style.zIndex + 2;");
				NESTout.println("      else obj04.style.height=0;");
				NESTout.println("      if (obj.style.left==0 + \"px\") obj03.style.height=0;");
				NESTout.println("      if (obj03.style.width==myWidth + \"px\") {");
				NESTout.println("        if (obj03.style.zIndex>=obj.style.zIndex) {");
				NESTout.println("          if (obj03.style.zIndex==0) obj.style.zIndex = 2;");
				NESTout.println("          else obj.style.zIndex = obj03.style.zIndex + 3;");
				NESTout.println("        }");
				NESTout.println("      }");
				NESTout.println("    }");
				NESTout.println("    if (action == \"L\") {");
				NESTout.println("      obj.style.width=myWidth;");
				NESTout.println("      obj.style.left=0;");
				NESTout.println("      if (obj01.style.height==myHeight-1 + \"px\") {");
				NESTout.println("        obj.style.zIndex = obj01.style.zIndex + 1;");
				NESTout.println("      } else obj01.style.zIndex = 0;");
				NESTout.println("      if (obj03.style.top==\"0px\") {");
				NESTout.println("        obj.style.zIndex = 2;");
				NESTout.println("        if (obj03.style.zIndex > obj.style.zIndex) obj.style.zIndex = obj.style.zIndex + 4;");
				NESTout.println("      }");
				NESTout.println("      if (obj.style.height==myHeight-1 + \"px\") obj03.style.height=0;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"T\") {");
				NESTout.println("      obj.style.height=myHeight/2;");
				NESTout.println("      if (obj.style.left==\"0px\") {");
				NESTout.println("        if (obj01.style.zIndex==0) obj.style.zIndex = 0;");
				NESTout.println("        else obj.style.zIndex = obj01.style.zIndex +1;");
				NESTout.println("      } else obj.style.zIndex = 0;");
				NESTout.println("      if (obj03.style.width==myWidth + \"px\") obj03.style.height=myHeight/2;");
				NESTout.println("      else obj04.style.height=myHeight/2;");
				NESTout.println("      if (obj.style.left==0 + \"px\") obj03.style.height=myHeight/2;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"LD\") {");
				NESTout.println("      obj.style.width=myWidth;");
				NESTout.println("      obj.style.height=myHeight-1;");
				NESTout.println("      obj.style.left=0;");
				NESTout.println("      obj03.style.height=0;");
				NESTout.println("      obj04.style.height=0;");
				NESTout.println("      if (obj01.style.zIndex>obj.style.zIndex) obj.style.zIndex = obj.style.zIndex + 4;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"RT\") {");
				NESTout.println("      obj.style.width=myWidth/2;");
				NESTout.println("      obj.style.height=myHeight/2;");
				NESTout.println("      obj.style.left=myWidth/2;");
				NESTout.println("      obj03.style.height=myHeight/2;");
				NESTout.println("      obj04.style.height=myHeight/2;");
				NESTout.println("      if (obj03.style.top==\"0px\") obj03.style.height=myHeight-1;");
				NESTout.println("      obj.style.zIndex = 0;");
				NESTout.println("    }");
			}
			// In "1:3", IF02, IF03 and IF04 share the right column. A horizontal move of any one
			// of them shifts and resizes all three together, and only the moved frame's zIndex may
			// stay raised.
			if (frmType.equals("1:3")) {
				NESTout.println("    if (action == \"R\") {");
				NESTout.println("      obj.style.width=myWidth/2;");
				NESTout.println("      obj.style.left=myWidth/2;");
				NESTout.println("      obj.style.zIndex = 0;");
				NESTout.println("      obj03.style.width=myWidth/2;");
				NESTout.println("      obj03.style.left=myWidth/2;");
				NESTout.println("      obj03.style.zIndex = 0;");
				NESTout.println("      obj04.style.width=myWidth/2;");
				NESTout.println("      obj04.style.left=myWidth/2;");
				NESTout.println("      obj04.style.zIndex = 0;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"D\") {");
				NESTout.println("      obj.style.height=myHeight-1;");
				NESTout.println("      obj.style.zIndex = 2;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"L\") {");
				NESTout.println("      obj.style.width=myWidth;");
				NESTout.println("      obj.style.left=0;");
				NESTout.println("      if (obj.style.height!=myHeight-1 + \"px\") obj.style.zIndex = 0;");
				NESTout.println("      obj03.style.width=myWidth;");
				NESTout.println("      obj03.style.left=0;");
				NESTout.println("      obj03.style.zIndex = 0;");
				NESTout.println("      obj04.style.width=myWidth;");
				NESTout.println("      obj04.style.left=0;");
				NESTout.println("      obj04.style.zIndex = 0;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"T\") {");
				NESTout.println("      obj.style.height=myHeight/3;");
				NESTout.println("      obj.style.zIndex = 0;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"LD\") {");
				NESTout.println("      obj.style.left=0;");
				NESTout.println("      obj.style.width=myWidth;");
				NESTout.println("      obj.style.height=myHeight-1;");
				NESTout.println("      obj.style.zIndex = 2;");
				NESTout.println("      obj03.style.left=0;");
				NESTout.println("      obj03.style.width=myWidth;");
				NESTout.println("      obj03.style.zIndex = 0;");
				NESTout.println("      obj04.style.left=0;");
				NESTout.println("      obj04.style.width=myWidth;");
				NESTout.println("      obj04.style.zIndex = 0;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"RT\") {");
				NESTout.println("      obj.style.left=myWidth/2;");
				NESTout.println("      obj.style.width=myWidth/2;");
				NESTout.println("      obj.style.height=myHeight/3;");
				NESTout.println("      obj.style.zIndex = 0;");
				NESTout.println("      obj03.style.left=myWidth/2;");
				NESTout.println("      obj03.style.width=myWidth/2;");
				NESTout.println("      obj03.style.height=myHeight/3;");
				NESTout.println("      obj03.style.zIndex = 0;");
				NESTout.println("      obj04.style.left=myWidth/2;");
				NESTout.println("      obj04.style.width=myWidth/2;");
				NESTout.println("      obj04.style.height=myHeight/3;");
				NESTout.println("      obj04.style.zIndex = 0;");
				NESTout.println("    }");
			}
			if (frmType.equals("3:1")) {
				NESTout.println("    if (action == \"R\") {");
				NESTout.println("      obj.style.width=myWidth;");
				NESTout.println("      obj.style.zIndex = 2;");
				NESTout.println("      obj01.style.width=myWidth;");
				NESTout.println("      if (obj.style.top!=\"0px\") obj01.style.zIndex = 3;");
				NESTout.println("      obj03.style.width=myWidth;");
				NESTout.println("      obj03.style.zIndex = 1;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"D\") {");
				NESTout.println("      obj.style.height=myHeight-1;");
				NESTout.println("      obj.style.top=0;");
				NESTout.println("      obj.style.zIndex = 2;");
				NESTout.println("      obj01.style.zIndex = 0;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"L\") {");
				NESTout.println("      obj.style.width=myWidth/2;");
				NESTout.println("      if (obj.style.height!=myHeight-1 + \"px\") obj.style.zIndex = 0;");
				NESTout.println("      obj01.style.width=myWidth/2;");
				NESTout.println("      obj01.style.zIndex = 0;");
				NESTout.println("      obj03.style.width=myWidth/2;");
				NESTout.println("      obj03.style.zIndex = 0;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"T\") {");
				NESTout.println("      obj.style.top=myHeight/3;");
				NESTout.println("      obj.style.height=myHeight/3;");
				NESTout.println("      if (obj.style.width!=myWidth + \"px\") obj.style.zIndex = 0;");
				NESTout.println("      if (obj.style.width==myWidth + \"px\") { ");
				NESTout.println("        obj01.style.zIndex = 3;");
				NESTout.println("        obj03.style.zIndex = 1;");
				NESTout.println("      }");
				NESTout.println("    }");
				NESTout.println("    if ((action == \"LD\") || (action == \"RD\")) {");
				NESTout.println("      obj.style.top=0;");
				NESTout.println("      obj.style.width=myWidth;");
				NESTout.println("      obj.style.height=myHeight-1;");
				NESTout.println("      obj.style.zIndex = 2;");
				NESTout.println("      obj01.style.width=myWidth;");
				NESTout.println("      obj01.style.zIndex = 0;");
				NESTout.println("      obj03.style.width=myWidth;");
				NESTout.println("      obj03.style.zIndex = 0;");
				NESTout.println("    }");
				NESTout.println("    if ((action == \"RT\") || (action == \"LT\")) {");
				NESTout.println("      obj.style.top=myHeight/3;");
				NESTout.println("      obj.style.left=0;");
				NESTout.println("      obj.style.width=myWidth/2;");
				NESTout.println("      obj.style.height=myHeight/3;");
				NESTout.println("      obj.style.zIndex = 0;");
				NESTout.println("      obj01.style.width=myWidth/2;");
				NESTout.println("      obj01.style.height=myHeight/3;");
				NESTout.println("      obj01.style.zIndex = 0;");
				NESTout.println("      obj03.style.width=myWidth/2;");
				NESTout.println("      obj03.style.height=myHeight/3;");
				NESTout.println("      obj03.style.zIndex = 0;");
				NESTout.println("    }");
			}
			// In "1-1:1:1" the bottom row, IF02 to IF04, moves vertically as one block. T
			// stretches all three to full height from top 0, and D puts them back at top
			// myHeight/2 with half height.
			if (frmType.equals("1-1:1:1")) {
				NESTout.println("    if (action == \"R\") {");
				NESTout.println("      obj.style.width=myWidth;");
				NESTout.println("      obj.style.zIndex = 2;");
				NESTout.println("      obj03.style.zIndex = 0;");
				NESTout.println("      obj04.style.zIndex = 0;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"D\") {");
				NESTout.println("      obj.style.top=myHeight/2;");
				NESTout.println("      obj.style.height=myHeight/2;");
				NESTout.println("      if (obj.style.width!=myWidth + \"px\") obj.style.zIndex = 0;");
				NESTout.println("      obj03.style.top=myHeight/2;");
				NESTout.println("      obj03.style.height=myHeight/2;");
				NESTout.println("      obj04.style.top=myHeight/2;");
				NESTout.println("      obj04.style.height=myHeight/2;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"L\") {");
				NESTout.println("      obj.style.width=myWidth/3;");
				NESTout.println("      obj.style.left=0;");
				NESTout.println("      obj.style.zIndex = 0;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"T\") {");
				NESTout.println("      obj.style.top=0;");
				NESTout.println("      obj.style.height=myHeight-1;");
				NESTout.println("      obj03.style.top=0;");
				NESTout.println("      obj03.style.height=myHeight-1;");
				NESTout.println("      obj04.style.top=0;");
				NESTout.println("      obj04.style.height=myHeight-1;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"LD\") {");
				NESTout.println("      obj.style.top=0;");
				NESTout.println("      obj.style.width=myWidth;");
				NESTout.println("      obj.style.height=myHeight-1;");
				NESTout.println("      obj.style.zIndex = 2;");
				NESTout.println("      obj03.style.top=0;");
				NESTout.println("      obj03.style.height=myHeight-1;");
				NESTout.println("      obj03.style.zIndex = 0;");
				NESTout.println("      obj04.style.top=0;");
				NESTout.println("      obj04.style.height=myHeight-1;");
				NESTout.println("      obj04.style.zIndex = 0;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"RT\") {");
				NESTout.println("      obj.style.top=myHeight/2;");
				NESTout.println("      obj.style.width=myWidth/3;");
				NESTout.println("      obj.style.height=myHeight/2;");
				NESTout.println("      obj.style.zIndex = 0;");
				NESTout.println("      obj03.style.top=myHeight/2;");
				NESTout.println("      obj03.style.width=myWidth/3;");
				NESTout.println("      obj03.style.height=myHeight/2;");
				NESTout.println("      obj03.style.zIndex = 0;");
				NESTout.println("      obj04.style.top=myHeight/2;");
				NESTout.println("      obj04.style.width=myWidth/3;");
				NESTout.println("      obj04.style.height=myHeight/2;");
				NESTout.println("      obj04.style.zIndex = 0;");
				NESTout.println("    }");
			}
			if (frmType.equals("1:1:1-1")) {
				NESTout.println("    if (action == \"R\") {");
				NESTout.println("      obj.style.left=myWidth/3;");
				NESTout.println("      obj.style.width=myWidth/3;");
				NESTout.println("      if (obj.style.height!=myHeight-1 + \"px\") obj.style.zIndex = 0;");
				NESTout.println("      if (obj.style.height==myHeight-1 + \"px\") obj01.style.zIndex = 3;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"D\") {");
				NESTout.println("      obj.style.height=myHeight-1;");
				NESTout.println("      obj.style.zIndex = 2;");
				NESTout.println("      obj01.style.height=myHeight-1;");
				NESTout.println("      if (obj.style.width!=myWidth + \"px\") obj01.style.zIndex = 3;");
				NESTout.println("      obj03.style.height=myHeight-1;");
				NESTout.println("      obj03.style.zIndex = 1;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"L\") {");
				NESTout.println("      obj.style.left=0;");
				NESTout.println("      obj.style.width=myWidth;");
				NESTout.println("      obj.style.zIndex = 2;");
				NESTout.println("      if (obj.style.height==myHeight-1 + \"px\") obj01.style.zIndex = 0;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"T\") {");
				NESTout.println("      obj.style.height=myHeight/2;");
				NESTout.println("      if (obj.style.width!=myWidth + \"px\") obj.style.zIndex = 0;");
				NESTout.println("      obj01.style.height=myHeight/2;");
				NESTout.println("      obj01.style.zIndex = 0;");
				NESTout.println("      obj03.style.height=myHeight/2;");
				NESTout.println("      obj03.style.zIndex = 0;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"LD\") {");
				NESTout.println("      obj.style.left=0;");
				NESTout.println("      obj.style.width=myWidth;");
				NESTout.println("      obj.style.height=myHeight-1;");
				NESTout.println("      obj.style.zIndex = 2;");
				NESTout.println("      obj01.style.height=myHeight-1;");
				NESTout.println("      obj01.style.zIndex = 0;");
				NESTout.println("      obj03.style.height=myHeight-1;");
				NESTout.println("      obj03.style.zIndex = 0;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"RT\") {");
				NESTout.println("      obj.style.left=myWidth/3;");
				NESTout.println("      obj.style.width=myWidth/3;");
				NESTout.println("      obj.style.height=myHeight/2;");
				NESTout.println("      obj.style.zIndex = 0;");
				NESTout.println("      obj01.style.width=myWidth/3;");
				NESTout.println("      obj01.style.height=myHeight/2;");
				NESTout.println("      obj01.style.zIndex = 0;");
				NESTout.println("      obj03.style.width=myWidth/3;");
				NESTout.println("      obj03.style.height=myHeight/2;");
				NESTout.println("      obj03.style.zIndex = 0;");
				NESTout.println("    }");
			}
			NESTout.println ("  }");
			NESTout.println("  if (frame == \"IF03\") {");
			
			if (frmType.equals("2:2")) {
				NESTout.println("    if (action == \"R\") {");
				NESTout.println("      obj.style.width=myWidth;");
				NESTout.println("      obj.style.zIndex = obj04.style.zIndex + 3;");
				NESTout.println("    }");				
				NESTout.println("    if (action == \"D\") {");
				NESTout.println("      obj.style.height=myHeight/2;");
				NESTout.println("      obj.style.top=myHeight/2;");
				NESTout.println("      if (obj.style.width==myWidth + \"px\") obj.style.zIndex = obj04.style.zIndex + 3;");
				NESTout.println("      else obj.style.zIndex = 0;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"L\") {");
				NESTout.println("      obj.style.width=myWidth/2;");
				NESTout.println("      if (obj04.style.top!=\"0px\") {");
				NESTout.println("        if (obj02.style.height != myHeight-1 + \"px\") obj04.style.height=myHeight/2;");
				NESTout.println("      }");
				NESTout.println("      if ((obj.style.top==\"0px\") && (obj01.style.zIndex==1)) obj.style.zIndex = 3;");
				NESTout.println("      else obj.style.zIndex = 0;");
				NESTout.println("    }");
				// A bottom-row frame expands upward by moving to top 0 and taking myHeight-1; D
				// has to put the top back at myHeight/2.
				NESTout.println("    if (action == \"T\") {");
				NESTout.println("      obj.style.height=myHeight-1;");
				NESTout.println("      obj.style.top=0;");
				NESTout.println("      if (obj01.style.zIndex==1) obj.style.zIndex = 3;");
				NESTout.println("      if ((obj.style.width==myWidth + \"px\") && (obj04.style.zIndex>0)) obj.style.zIndex = obj04.style.zIndex + 3;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"LD\") {");
				NESTout.println("      obj.style.width=myWidth/2;");
				NESTout.println("      obj.style.height=myHeight/2;");
				NESTout.println("      obj.style.top=myHeight/2;");
				NESTout.println("      obj.style.zIndex = 0;");
				NESTout.println("      if (obj04.style.top==\"0px\") obj04.style.height=myHeight-1;");
				NESTout.println("      else obj04.style.height=myHeight/2;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"RT\") {");
				NESTout.println("      obj.style.width=myWidth;");
				NESTout.println("      obj.style.height=myHeight-1;");
				NESTout.println("      obj.style.top=0;");
				NESTout.println("      obj.style.zIndex = obj04.style.zIndex + 3;");
				NESTout.println("      if (obj02.style.zIndex>obj.style.zIndex) obj.style.zIndex = (obj02.style.zIndex*2) + 3");
				NESTout.println("    }");
			}
			if (frmType.equals("1:3")) {
				NESTout.println("    if (action == \"R\") {");
				NESTout.println("      obj.style.width=myWidth/2;");
				NESTout.println("      obj.style.left=myWidth/2;");
				NESTout.println("      if (obj.style.height!=myHeight-1 + \"px\") obj.style.zIndex = 0;");
				NESTout.println("      obj02.style.width=myWidth/2;");
				NESTout.println("      obj02.style.left=myWidth/2;");
				NESTout.println("      obj02.style.zIndex = 0;");
				NESTout.println("      obj04.style.width=myWidth/2;");
				NESTout.println("      obj04.style.left=myWidth/2;");
				NESTout.println("      obj04.style.zIndex = 0;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"D\") {");
				NESTout.println("      obj.style.height=myHeight/3;");
				NESTout.println("      obj.style.top=myHeight/3;");
				NESTout.println("      obj.style.zIndex = 0;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"L\") {");
				NESTout.println("      obj.style.width=myWidth;");
				NESTout.println("      obj.style.left=0;");
				NESTout.println("      if (obj.style.height!=myHeight-1 + \"px\") obj.style.zIndex = 0;");
				NESTout.println("      if (obj.style.height==myHeight-1 + \"px\") obj.style.zIndex = 1;");
				NESTout.println("      obj02.style.width=myWidth;");
				NESTout.println("      obj02.style.left=0;");
				NESTout.println("      obj02.style.zIndex = 0;");
				NESTout.println("      obj04.style.width=myWidth;");
				NESTout.println("      obj04.style.left=0;");
				NESTout.println("      obj04.style.zIndex = 0;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"T\") {");
				NESTout.println("      obj.style.height=myHeight-1;");
				NESTout.println("      obj.style.top=0;");
				NESTout.println("      obj.style.zIndex = 1;");
				NESTout.println("    }");
				NESTout.println("    if ((action == \"LD\") || (action == \"RD\")) {");
				NESTout.println("      obj.style.top=myHeight/3;");
				NESTout.println("      obj.style.left=myWidth/2;");
				NESTout.println("      obj.style.width=myWidth/2;");
				NESTout.println("      obj.style.height=myHeight/3;");
				NESTout.println("      obj.style.zIndex = 0;");
				NESTout.println("      obj02.style.width=myWidth/2;");
				NESTout.println("      obj02.style.left=myWidth/2;");
				NESTout.println("      obj02.style.zIndex = 0;");
				NESTout.println("      obj04.style.width=myWidth/2;");
				NESTout.println("      obj04.style.left=myWidth/2;");
				NESTout.println("      obj04.style.zIndex = 0;");
				NESTout.println("    }");
				NESTout.println("    if ((action == \"RT\") || (action == \"LT\")) {");
				NESTout.println("      obj.style.top=0;");
				NESTout.println("      obj.style.left=0;");
				NESTout.println("      obj.style.width=myWidth;");
				NESTout.println("      obj.style.height=myHeight-1;");
				NESTout.println("      obj.style.zIndex = 1;");
				NESTout.println("      obj02.style.width=myWidth;");
				NESTout.println("      obj02.style.left=0;");
				NESTout.println("      obj02.style.zIndex = 0;");
				NESTout.println("      obj04.style.width=myWidth;");
				NESTout.println("      obj04.style.left=0;");
				NESTout.println("      obj04.style.zIndex = 0;");
				NESTout.println("    }");
			}
			if (frmType.equals("3:1")) {
				NESTout.println("    if (action == \"R\") {");
				NESTout.println("      obj.style.width=myWidth;");
				NESTout.println("      obj.style.zIndex = 1;");
				NESTout.println("      obj01.style.width=myWidth;");
				NESTout.println("      if (obj.style.top!=\"0px\") obj01.style.zIndex = 3;");
				NESTout.println("      obj02.style.width=myWidth;");
				NESTout.println("      if (obj.style.top!=\"0px\") obj02.style.zIndex = 1;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"D\") {");
				NESTout.println("      obj.style.height=myHeight/3;");
				NESTout.println("      obj.style.top=(myHeight/3)*2;");
				NESTout.println("      obj.style.zIndex = 0;");
				NESTout.println("      if (obj.style.width==myWidth + \"px\") { ");
				NESTout.println("        obj01.style.zIndex = 3;");
				NESTout.println("        obj02.style.zIndex = 2;");
				NESTout.println("        obj.style.zIndex = 1;");
				NESTout.println("      }");
				NESTout.println("    }");
				NESTout.println("    if (action == \"L\") {");
				NESTout.println("      obj.style.width=myWidth/2;");
				NESTout.println("      if (obj.style.height!=myHeight-1 + \"px\") obj.style.zIndex = 0;");
				NESTout.println("      obj01.style.width=myWidth/2;");
				NESTout.println("      obj01.style.zIndex = 0;");
				NESTout.println("      obj02.style.width=myWidth/2;");
				NESTout.println("      obj02.style.zIndex = 0;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"T\") {");
				NESTout.println("      obj.style.height=myHeight-1;");
				NESTout.println("      obj.style.top=0;");
				NESTout.println("      obj01.style.zIndex = 0;");
				NESTout.println("      obj02.style.zIndex = 0;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"LD\") {");
				NESTout.println("      obj.style.top=(myHeight/3)*2;");
				NESTout.println("      obj.style.height=myHeight/3;");
				NESTout.println("      obj.style.width=myWidth/2;");
				NESTout.println("      obj01.style.width=myWidth/2;");
				NESTout.println("      obj01.style.zIndex = 0;");
				NESTout.println("      obj02.style.width=myWidth/2;");
				NESTout.println("      obj02.style.zIndex = 0;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"RT\") {");
				NESTout.println("      obj.style.top=0;");
				NESTout.println("      obj.style.height=myHeight-1;");
				NESTout.println("      obj.style.width=myWidth;");
				NESTout.println("      obj.style.zIndex = 1;");
				NESTout.println("      obj01.style.width=myWidth;");
				NESTout.println("      obj02.style.width=myWidth;");
				NESTout.println("    }");
			}
			if (frmType.equals("1-1:1:1")) {
				NESTout.println("    if (action == \"R\") {");
				NESTout.println("      obj.style.left=0;");
				NESTout.println("      obj.style.width=myWidth;");
				NESTout.println("      obj.style.zIndex = 1;");
				NESTout.println("      obj02.style.zIndex = 0;");
				NESTout.println("      obj04.style.zIndex = 0;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"D\") {");
				NESTout.println("      obj.style.top=myHeight/2;");
				NESTout.println("      obj.style.height=myHeight/2;");
				NESTout.println("      if (obj.style.width!=myWidth + \"px\") obj.style.zIndex = 0;");
				NESTout.println("      obj02.style.top=myHeight/2;");
				NESTout.println("      obj02.style.height=myHeight/2;");
				NESTout.println("      obj04.style.top=myHeight/2;");
				NESTout.println("      obj04.style.height=myHeight/2;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"L\") {");
				NESTout.println("      obj.style.width=myWidth/3;");
				NESTout.println("      obj.style.left=myWidth/3;");
				NESTout.println("      obj.style.zIndex = 0;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"T\") {");
				NESTout.println("      obj.style.top=0;");
				NESTout.println("      obj.style.height=myHeight-1;");
				NESTout.println("      obj02.style.top=0;");
				NESTout.println("      obj02.style.height=myHeight-1;");
				NESTout.println("      obj04.style.top=0;");
				NESTout.println("      obj04.style.height=myHeight-1;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"LD\") {");
				NESTout.println("      obj.style.width=myWidth/3;");
				NESTout.println("      obj.style.left=myWidth/3;");
				NESTout.println("      obj.style.top=myHeight/2;");
				NESTout.println("      obj.style.height=myHeight/2;");
				NESTout.println("      obj.style.zIndex = 0;");
				NESTout.println("      obj02.style.top=myHeight/2;");
				NESTout.println("      obj02.style.height=myHeight/2;");
				NESTout.println("      obj04.style.top=myHeight/2;");
				NESTout.println("      obj04.style.height=myHeight/2;");
				NESTout.println("      obj02.style.zIndex = 0;");
				NESTout.println("      obj04.style.zIndex = 0;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"RT\") {");
				NESTout.println("      obj.style.left=0;");
				NESTout.println("      obj.style.width=myWidth;");
				NESTout.println("      obj.style.top=0;");
				NESTout.println("      obj.style.height=myHeight-1;");
				NESTout.println("      obj.style.zIndex = 1;");
				NESTout.println("      obj02.style.top=0;");
				NESTout.println("      obj02.style.height=myHeight-1;");
				NESTout.println("      obj04.style.top=0;");
				NESTout.println("      obj04.style.height=myHeight-1;");
				NESTout.println("      obj02.style.zIndex = 0;");
				NESTout.println("      obj04.style.zIndex = 0;");
				NESTout.println("    }");
			}
			if (frmType.equals("1:1:1-1")) {
				NESTout.println("    if (action == \"R\") {");
				NESTout.println("      obj.style.left=(myWidth/3)*2;");
				NESTout.println("      obj.style.width=myWidth/3;");
				NESTout.println("      if (obj.style.height!=myHeight-1 + \"px\") obj.style.zIndex = 0;");
				NESTout.println("      if (obj.style.height==myHeight-1 + \"px\") {");
				NESTout.println("        obj.style.zIndex = 1;");
				NESTout.println("        obj01.style.zIndex = 3;");
				NESTout.println("        obj02.style.zIndex = 2;");
				NESTout.println("      }");
				NESTout.println("    }");
				NESTout.println("    if (action == \"D\") {");
				NESTout.println("      obj.style.height=myHeight-1;");
				NESTout.println("      obj.style.zIndex = 1;");
				NESTout.println("      obj01.style.height=myHeight-1;");
				NESTout.println("      if (obj.style.width!=myWidth + \"px\") obj01.style.zIndex = 3;");
				NESTout.println("      obj02.style.height=myHeight-1;");
				NESTout.println("      if (obj.style.width!=myWidth + \"px\") obj02.style.zIndex = 2;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"L\") {");
				NESTout.println("      obj.style.left=0;");
				NESTout.println("      obj.style.width=myWidth;");
				NESTout.println("      obj01.style.zIndex = 0;");
				NESTout.println("      obj02.style.zIndex = 0;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"T\") {");
				NESTout.println("      obj.style.height=myHeight/2;");
				NESTout.println("      if (obj.style.width!=myWidth + \"px\") obj.style.zIndex = 0;");
				NESTout.println("      obj01.style.height=myHeight/2;");
				NESTout.println("      obj01.style.zIndex = 0;");
				NESTout.println("      obj02.style.height=myHeight/2;");
				NESTout.println("      obj02.style.zIndex = 0;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"LD\") {");
				NESTout.println("      obj.style.left=(myWidth/3)*2;");
				NESTout.println("      obj.style.width=myWidth/3;");
				NESTout.println("      obj.style.height=myHeight/2;");
				NESTout.println("      obj.style.zIndex = 0;");
				NESTout.println("      obj01.style.height=myHeight/2;");
				NESTout.println("      obj01.style.zIndex = 0;");
				NESTout.println("      obj02.style.height=myHeight/2;");
				NESTout.println("      obj02.style.zIndex = 0;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"RT\") {");
				NESTout.println("      obj.style.left=0;");
				NESTout.println("      obj.style.height=myHeight-1;");
				NESTout.println("      obj.style.width=myWidth;");
				NESTout.println("      obj.style.zIndex = 1;");
				NESTout.println("      obj01.style.height=myHeight-1;");
				NESTout.println("      obj02.style.height=myHeight-1;");
				NESTout.println("      obj01.style.zIndex = 0;");
				NESTout.println("      obj02.style.zIndex = 0;");
				NESTout.println("    }");
			}
			NESTout.println ("  }");
			NESTout.println("if (frame == \"IF04\") {");
			
			if (frmType.equals("2:2")) {
				NESTout.println("    if (action == \"R\") {");
				NESTout.println("      obj.style.width=myWidth/2;");
				NESTout.println("      obj.style.left=myWidth/2;");
				NESTout.println("      if (obj01.style.zIndex==0) obj.style.zIndex=0;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"D\") {");
				NESTout.println("      obj.style.height=myHeight/2;");
				NESTout.println("      obj.style.top=myHeight/2;");
				NESTout.println("      obj.style.zIndex=0;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"L\") {");
				NESTout.println("      obj.style.width=myWidth;");
				NESTout.println("      obj.style.left=0;");
				NESTout.println("      if (obj01.style.height==myHeight-1 + \"px\") {");
				NESTout.println("        if (obj01.style.zIndex==1) obj.style.zIndex=4;");
				NESTout.println("        if (obj01.style.zIndex>obj.style.zIndex) obj.style.zIndex=obj01.style.zIndex + 3;");
				NESTout.println("      }");
				NESTout.println("      if (obj03.style.top==\"0px\") {");
				NESTout.println("        if (obj03.style.zIndex>obj.style.zIndex) obj.style.zIndex = obj03.style.zIndex + 1;");
				NESTout.println("      }");
				NESTout.println("    }");
				NESTout.println("    if (action == \"T\") {");
				NESTout.println("      obj.style.height=myHeight-1;");
				NESTout.println("      obj.style.top=0;");
				NESTout.println("      if (obj01.style.zIndex==1) obj.style.zIndex=4;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"LT\") {");
				NESTout.println("      obj.style.width=myWidth;");
				NESTout.println("      obj.style.height=myHeight-1;");
				NESTout.println("      obj.style.top=0;");
				NESTout.println("      obj.style.left=0;");
				NESTout.println("      if (obj01.style.zIndex==1) obj.style.zIndex=4;");
				NESTout.println("      if (obj02.style.zIndex>obj.style.zIndex) obj.style.zIndex = obj02.style.zIndex + 2;");
				NESTout.println("      if (obj03.style.zIndex>obj.style.zIndex) obj.style.zIndex = obj03.style.zIndex + 1;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"RD\") {");
				NESTout.println("      obj.style.width=myWidth/2;");
				NESTout.println("      obj.style.height=myHeight/2;");
				NESTout.println("      obj.style.top=myHeight/2;");
				NESTout.println("      obj.style.left=myWidth/2;");
				NESTout.println("      obj.style.zIndex=0;");
				NESTout.println("    }");
			}
			if (frmType.equals("1:3")) {
				NESTout.println("    if (action == \"R\") {");
				NESTout.println("      obj.style.left=myWidth/2;");
				NESTout.println("      obj.style.width=myWidth/2;");
				NESTout.println("      obj.style.zIndex = 0;");
				NESTout.println("      obj02.style.left=myWidth/2;");
				NESTout.println("      obj02.style.width=myWidth/2;");
				NESTout.println("      obj02.style.zIndex = 0;");
				NESTout.println("      obj03.style.left=myWidth/2;");
				NESTout.println("      obj03.style.width=myWidth/2;");
				NESTout.println("      obj03.style.zIndex = 0;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"D\") {");
				NESTout.println("      obj.style.top=(myHeight/3)*2;");
				NESTout.println("      obj.style.height=myHeight/3;");
				NESTout.println("      obj.style.zIndex=0;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"L\") {");
				NESTout.println("      obj.style.left=0;");
				NESTout.println("      obj.style.width=myWidth;");
				NESTout.println("      obj02.style.left=0;");
				NESTout.println("      obj02.style.width=myWidth;");
				NESTout.println("      obj02.style.zIndex = 0;");
				NESTout.println("      obj03.style.left=0;");
				NESTout.println("      obj03.style.width=myWidth;");
				NESTout.println("      obj03.style.zIndex = 0;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"T\") {");
				NESTout.println("      obj.style.top=0;");
				NESTout.println("      obj.style.height=myHeight-1;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"LT\") {");
				NESTout.println("      obj.style.top=0;");
				NESTout.println("      obj.style.height=myHeight-1;");
				NESTout.println("      obj.style.left=0;");
				NESTout.println("      obj.style.width=myWidth;");
				NESTout.println("      obj02.style.left=0;");
				NESTout.println("      obj02.style.width=myWidth;");
				NESTout.println("      obj02.style.zIndex = 0;");
				NESTout.println("      obj03.style.left=0;");
				NESTout.println("      obj03.style.width=myWidth;");
				NESTout.println("      obj03.style.zIndex = 0;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"RD\") {");
				NESTout.println("      obj.style.top=(myHeight/3)*2;");
				NESTout.println("      obj.style.height=myHeight/3;");
				NESTout.println("      obj.style.left=myWidth/2;");
				NESTout.println("      obj.style.width=myWidth/2;");
				NESTout.println("      obj.style.zIndex = 0;");
				NESTout.println("      obj02.style.left=myWidth/2;");
				NESTout.println("      obj02.style.width=myWidth/2;");
				NESTout.println("      obj02.style.zIndex = 0;");
				NESTout.println("      obj03.style.left=myWidth/2;");
				NESTout.println("      obj03.style.width=myWidth/2;");
				NESTout.println("      obj03.style.zIndex = 0;");
				NESTout.println("    }");
			}
			if (frmType.equals("3:1")) {
				NESTout.println("    if (action == \"R\") {");
				NESTout.println("      obj.style.left=myWidth/2;");
				NESTout.println("      obj.style.width=myWidth/2;");
				NESTout.println("      obj.style.zIndex = 0;");
				NESTout.println("    }");
				// In "3:1" IF04 already fills the full height of the right column, so D and T do
				// nothing.
				NESTout.println("    if (action == \"D\") {");
				NESTout.println("    }");
				NESTout.println("    if (action == \"L\") {");
				NESTout.println("      obj.style.left=0;");
				NESTout.println("      obj.style.width=myWidth;");
				NESTout.println("      obj01.style.zIndex = 0;");
				NESTout.println("      obj02.style.zIndex = 0;");
				NESTout.println("      obj03.style.zIndex = 0;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"T\") {");
				NESTout.println("    }");
				NESTout.println("    if (action == \"LT\") {");
				NESTout.println("      obj.style.left=0;");
				NESTout.println("      obj.style.width=myWidth;");
				NESTout.println("      obj01.style.zIndex = 0;");
				NESTout.println("      obj02.style.zIndex = 0;");
				NESTout.println("      obj03.style.zIndex = 0;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"RD\") {");
				NESTout.println("      obj.style.left=myWidth/2;");
				NESTout.println("      obj.style.width=myWidth/2;");
				NESTout.println("      obj.style.zIndex = 0;");
				NESTout.println("    }");
			}
			if (frmType.equals("1-1:1:1")) {
				NESTout.println("    if (action == \"R\") {");
				NESTout.println("      obj.style.left=(myWidth/3)*2;");
				NESTout.println("      obj.style.width=myWidth/3;");
				NESTout.println("      obj.style.zIndex = 0;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"D\") {");
				NESTout.println("      obj.style.top=myHeight/2;");
				NESTout.println("      obj.style.height=myHeight/2;");
				NESTout.println("      obj02.style.top=myHeight/2;");
				NESTout.println("      obj02.style.height=myHeight/2;");
				NESTout.println("      obj03.style.top=myHeight/2;");
				NESTout.println("      obj03.style.height=myHeight/2;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"L\") {");
				NESTout.println("      obj.style.left=0;");
				NESTout.println("      obj.style.width=myWidth;");
				NESTout.println("      obj01.style.zIndex = 0;");
				NESTout.println("      obj02.style.zIndex = 0;");
				NESTout.println("      obj03.style.zIndex = 0;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"T\") {");
				NESTout.println("      obj.style.top=0;");
				NESTout.println("      obj.style.height=myHeight-1;");
				NESTout.println("      obj02.style.top=0;");
				NESTout.println("      obj02.style.height=myHeight-1;");
				NESTout.println("      obj03.style.top=0;");
				NESTout.println("      obj03.style.height=myHeight-1;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"LT\") {");
				NESTout.println("      obj.style.left=0;");
				NESTout.println("      obj.style.width=myWidth;");
				NESTout.println("      obj.style.top=0;");
				NESTout.println("      obj.style.height=myHeight-1;");
				NESTout.println("      obj01.style.zIndex = 0;");
				NESTout.println("      obj02.style.zIndex = 0;");
				NESTout.println("      obj03.style.zIndex = 0;");
				NESTout.println("      obj02.style.top=0;");
				NESTout.println("      obj02.style.height=myHeight-1;");
				NESTout.println("      obj03.style.top=0;");
				NESTout.println("      obj03.style.height=myHeight-1;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"RD\") {");
				NESTout.println("      obj.style.left=(myWidth/3)*2;");
				NESTout.println("      obj.style.width=myWidth/3;");
				NESTout.println("      obj.style.zIndex = 0;");
				NESTout.println("      obj.style.top=myHeight/2;");
				NESTout.println("      obj.style.height=myHeight/2;");
				NESTout.println("      obj02.style.top=myHeight/2;");
				NESTout.println("      obj02.style.height=myHeight/2;");
				NESTout.println("      obj03.style.top=myHeight/2;");
				NESTout.println("      obj03.style.height=myHeight/2;");
				NESTout.println("    }");
			}
			// In "1:1:1-1" IF04 already spans the whole bottom row, so R and L do nothing.
			if (frmType.equals("1:1:1-1")) {
				NESTout.println("    if (action == \"R\") {");
				NESTout.println("    }");
				NESTout.println("    if (action == \"D\") {");
				NESTout.println("      obj.style.top=myHeight/2;");
				NESTout.println("      obj.style.height=myHeight/2;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"L\") {");
				NESTout.println("    }");
				NESTout.println("    if (action == \"T\") {");
				NESTout.println("      obj.style.top=0;");
				NESTout.println("      obj.style.height=myHeight-1;");
				NESTout.println("      obj01.style.zIndex = 0;");
				NESTout.println("      obj02.style.zIndex = 0;");
				NESTout.println("      obj03.style.zIndex = 0;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"LT\") {");
				NESTout.println("      obj.style.top=0;");
				NESTout.println("      obj.style.height=myHeight-1;");
				NESTout.println("      obj01.style.zIndex = 0;");
				NESTout.println("      obj02.style.zIndex = 0;");
				NESTout.println("      obj03.style.zIndex = 0;");
				NESTout.println("    }");
				NESTout.println("    if (action == \"RD\") {");
				NESTout.println("      obj.style.top=myHeight/2;");
				NESTout.println("      obj.style.height=myHeight/2;");
				NESTout.println("    }");
			}
			NESTout.println ("  }");
			// type is 1 for drag and button calls from the frame pages and 2 for the replays in
			// setFrames; under JavaScript's loose equality the numeric 2 passed there equals '2'.
			// Replays skip the write-back. Otherwise restoring one frame would overwrite the POSIF
			// fields of frames not yet replayed with their unrestored state.
			NESTout.println("  if (type != '2') {");
			NESTout.println("    for (var i=1;i<=4;i++) {");
			NESTout.println("      var forobj = document.getElementById('IF0' + i);");
			NESTout.println("      var objPosWidth = forobj.style.width;");
			NESTout.println("      var objPosHeight = forobj.style.height;");
			// Style values read back as strings such as "600px", so the unit is cut off before
			// dividing. An unset style is "", which divides as 0.
			NESTout.println("      if (objPosWidth.indexOf(\"px\")>-1) objPosWidth = objPosWidth.substr(0,objPosWidth.indexOf(\"px\")); ");
			NESTout.println("      if (objPosHeight.indexOf(\"px\")>-1) objPosHeight = objPosHeight.substr(0,objPosHeight.indexOf(\"px\")); ");
			
			// Width is recorded in grid units: halves for the column layouts and thirds for the
			// two row layouts. With a 1200 px body, a 600 px frame gives round(0.5*2)=1 and a
			// full-width frame gives 2. In "1:1:1-1" a 400 px frame gives round((400/1200)*3)=1
			// and full width gives 3.
			if (frmType.equals("1-1:1:1") || frmType.equals("1:1:1-1")) NESTout.println("      var posWidth = Math.round((objPosWidth/myWidth)*3);");
			else NESTout.println("      var posWidth = Math.round((objPosWidth/myWidth)*2);");
			// Heights are rounded the same way, so the one-pixel shortfall drops out: 899 of 900
			// gives round(1.998)=2, or 3 when thirds are used. A frame hidden at height 0 records
			// 0.
			if (frmType.equals("1:3") || frmType.equals("3:1")) NESTout.println("      var posHeight = Math.round((objPosHeight/myHeight)*3);");
			else NESTout.println("      var posHeight = Math.round((objPosHeight/myHeight)*2);");
			// The record is "width:height:zIndex", e.g. "2:1:0". setFrames reads only the single
			// characters at positions 0 and 2, so the width and height units must each stay one
			// digit.
			NESTout.println("      document.forms['DashBoardForm'].elements['POSIF0' + i].value = posWidth + \":\" + posHeight + \":\" + forobj.style.zIndex; ");
			NESTout.println("    }");
			NESTout.println("  }");
			// Only type 1 calls trigger GrAppletResize, once inside the moved frame and once in
			// this page.
			NESTout.println("  if (type == '1') {obj.contentWindow.GrAppletResize();GrAppletResize();}");
			NESTout.println("} ");
			NESTout.println("function DashBoardSaveSubmit() ");
			NESTout.println("{ ");
			// window.open with an empty URL opens, or reuses, the window named DashBoardSaveWin.
			// The form is then submitted from a 100 ms timer instead of directly.
			NESTout.println("window.open(\"\",\"DashBoardSaveWin\",\"menubar=no,location=no,resizable=yes,scrollbars=yes,width=500,height=500,toolbar=no,left=100,top=20\"); ");
			NESTout.println("var a = window.setTimeout(\"document.forms['DashBoardForm'].submit();\",100); ");
			NESTout.println("}");
			NESTout.println("</script> ");
		} else if (pgCode.indexOf("IF0") == 0) {
			NESTout.println("<script language=\"JavaScript1.2\">");
			NESTout.println("<!--");
			NESTout.println("var ie=document.all;");
			NESTout.println("var isdrag=false;");
			NESTout.println("var tempX,tempY;");
			NESTout.println("var stx,sty;");
			NESTout.println("var buttonClick;");
			NESTout.println("function updateDashBLink(obj,origTarget) { ");
			// The chosen target lives in the parent's F_DBTARGET field, shared by all frames. An
			// empty value means links stay in their own frame.
			NESTout.println("  var newTarget = parent.document.forms['DashBoardForm'].F_DBTARGET.value;");
			NESTout.println("  var origHref = obj.href;");
			NESTout.println("  obj.target=newTarget;");
			NESTout.println("  if (newTarget.length > 0) { ");
			// String.replace with a string pattern changes only the first match. It is repeated so
			// that up to four occurrences of origTarget in the URL are swapped.
			NESTout.println("    origHref=origHref.replace(origTarget,newTarget);");
			NESTout.println("    origHref=origHref.replace(origTarget,newTarget);");
			NESTout.println("    origHref=origHref.replace(origTarget,newTarget);");
			NESTout.println("    origHref=origHref.replace(origTarget,newTarget);");
			// Any other frame name still in the URL is switched to the new target as well, one
			// occurrence per name.
			NESTout.println("    if ((newTarget != 'IF01') && (origTarget != 'IF01')) origHref=origHref.replace('IF01',newTarget); ");
			NESTout.println("    if ((newTarget != 'IF02') && (origTarget != 'IF02')) origHref=origHref.replace('IF02',newTarget); ");
			NESTout.println("    if ((newTarget != 'IF03') && (origTarget != 'IF03')) origHref=origHref.replace('IF03',newTarget); ");
			NESTout.println("    if ((newTarget != 'IF04') && (origTarget != 'IF04')) origHref=origHref.replace('IF04',newTarget); ");
			// The parameter is appended with '&', so the link's href must already carry a query
			// string.
			NESTout.println("    origHref=origHref + '&F_DBTARGET=' + newTarget;");
			NESTout.println("    obj.href=origHref;");
			NESTout.println("  } else {");
			// With no target selected, stray frame names in the URL are pointed back at the frame
			// the link came from.
			NESTout.println("    if (origTarget != 'IF01') origHref=origHref.replace('IF01',origTarget); ");
			NESTout.println("    if (origTarget != 'IF02') origHref=origHref.replace('IF02',origTarget); ");
			NESTout.println("    if (origTarget != 'IF03') origHref=origHref.replace('IF03',origTarget); ");
			NESTout.println("    if (origTarget != 'IF04') origHref=origHref.replace('IF04',origTarget); ");
			NESTout.println("    obj.href=origHref;");
			NESTout.println("  } ");
			NESTout.println("} ");
			NESTout.println("function updateDashBTarget(newTarget) { ");
			// Choosing the target that is already selected clears it, so F_DBTARGET toggles
			// between a frame id and ''.
			NESTout.println("  if (parent.document.forms['DashBoardForm'].F_DBTARGET.value == newTarget) parent.document.forms['DashBoardForm'].F_DBTARGET.value = '';");
			NESTout.println("  else parent.document.forms['DashBoardForm'].F_DBTARGET.value = newTarget; ");
			// The parent then recolours the icons in all frames through targetsImgColorize.
			NESTout.println("  parent.targetsImgColorize(newTarget,parent.document.forms['DashBoardForm'].F_DBTARGET.value);");
			NESTout.println("} ");
			NESTout.println("function targetsImgColorize(newTarget,resTarget) { ");
			NESTout.println("  parent.targetsImgColorize(newTarget,resTarget);");
			NESTout.println("} ");
			NESTout.println("function targetImgColorize(myTarget,newTarget,resTarget) { ");
			// Frame ids look like "IF01", so substring(3) gives "1" and the icon becomes bi_1.png
			// or bi_act_1.png.
			NESTout.println("  var targetNum = myTarget.substring(3);");
			NESTout.println("  var typeTarget = myTarget.substring(0,1);");
			NESTout.println("  var win_obj = window.document.images['db_win'];");
			NESTout.println("  if (win_obj != null && win_obj != undefined) { ");
			// gvImgPath is written inside a single-quoted script literal, so it must not contain a
			// quote or a backslash. The active icon is shown only when this frame was the one
			// chosen and it is still selected after the toggle.
			NESTout.println("    if ((myTarget == newTarget) && (newTarget == resTarget)) win_obj.src='" + gvImgPath + "/bi_act_' + targetNum + '.png';");
			NESTout.println("    else win_obj.src='" + gvImgPath + "/bi_' + targetNum + '.png';");
			NESTout.println("  } ");
			// A frame whose id starts with 'I' passes the call on to an inner iframe with id 'H'
			// plus its own id, when that element exists.
			NESTout.println("  if (typeTarget == 'I') { ");
			NESTout.println("    var existObj = document.getElementById('H' + myTarget);");
			NESTout.println("    if (existObj != null && existObj != undefined) existObj.contentWindow.targetImgColorize('H' + myTarget,newTarget,resTarget);");
			NESTout.println("  } ");
			NESTout.println("} ");
			NESTout.println("function setdocmovement(e) ");
			NESTout.println("{ ");
			NESTout.println("  if (ie) { // grab the x-y pos.s if browser is IE");
			NESTout.println("    tempX = event.clientX;");
			NESTout.println("    tempY = event.clientY;");
			NESTout.println("    buttonClick = event.button;");
			NESTout.println("  } else {  // grab the x-y pos.s if browser is NS");
			NESTout.println("    tempX = e.pageX");
			NESTout.println("    tempY = e.pageY");
			NESTout.println("    buttonClick = e.button;");
			NESTout.println("  }  ");
			NESTout.println("  // catch possible negative values in NS4");
			NESTout.println("  if (tempX < 0){tempX = 0}");
			NESTout.println("  if (tempY < 0){tempY = 0}  ");
			NESTout.println("  var origResX = document.body.clientWidth;");
			NESTout.println("  var origResY = document.body.clientHeight;");
			// event.button is 2 for the right button under both IE's model and the W3C model, and
			// IE also reports 4 for the middle button. Only those presses start a drag. The body
			// tags written by DashBoardBodyDef return false from oncontextmenu, so the right
			// button opens no menu.
			NESTout.println("  if (buttonClick > 1) {");
			// isdrag keeps the first press point until mouseup clears it, so extra presses during
			// a drag do not move the start.
			NESTout.println("    if (!isdrag) {");
			NESTout.println("        isdrag = true;");
			NESTout.println("        stx = tempX;");
			NESTout.println("        sty = tempY;");
			NESTout.println("    }");
			NESTout.println("  }");
			NESTout.println("}");
			NESTout.println("function unsetdocmovement(e) ");
			NESTout.println("{ ");
			NESTout.println("  var action = \"-\";");
			NESTout.println("  var origResX = document.body.clientWidth;");
			NESTout.println("  var origResY = document.body.clientHeight;");
			// A drag must exceed one eighth of the frame on at least one axis to count: 100 px
			// across or 75 px down for an 800 by 600 frame. Shorter drags leave action as "-" and
			// send nothing.
			NESTout.println("  var moveMouseX = origResX/8;");
			NESTout.println("  var moveMouseY = origResY/8;");
			NESTout.println("  if (ie) {");
			NESTout.println("    tempX = event.clientX;");
			NESTout.println("    tempY = event.clientY;");
			NESTout.println("  } else {  ");
			NESTout.println("    tempX = e.pageX");
			NESTout.println("    tempY = e.pageY");
			NESTout.println("  }  ");
			NESTout.println("  if (tempX < 0){tempX = 0}");
			NESTout.println("  if (tempY < 0){tempY = 0}  ");
			NESTout.println("  if (isdrag) {");
			NESTout.println("    if ((Math.abs(stx-tempX)>moveMouseX) || (Math.abs(sty-tempY)>moveMouseY)) {");
			// Screen y grows downward, so sty>tempY means the pointer moved up, which maps to T.
			// When the horizontal and vertical distances differ by less than 30 pixels the drag
			// counts as diagonal. Moving 120 px left and 100 px up gives |120-100|=20, so "LT".
			// Otherwise the longer axis decides.
			NESTout.println("      if (stx>tempX) {");
			NESTout.println("        if (sty>tempY) {");
			NESTout.println("          if (Math.abs(stx-tempX-sty+tempY)<30) action = \"LT\";");
			NESTout.println("          else {");
			NESTout.println("            if (stx-tempX>sty-tempY) action = \"L\";");
			NESTout.println("            else action = \"T\";");
			NESTout.println("          }");
			NESTout.println("        } else {");
			NESTout.println("          if (Math.abs(stx-tempX-tempY+sty)<30) action = \"LD\";");
			NESTout.println("          else {");
			NESTout.println("            if (stx-tempX>tempY-sty) action = \"L\";");
			NESTout.println("            else action = \"D\";");
			NESTout.println("          }");
			NESTout.println("        }");
			NESTout.println("      } else {");
			NESTout.println("        if (sty>tempY) {");
			NESTout.println("          if (Math.abs(tempX-stx-sty+tempY)<30) action = \"RT\";");
			NESTout.println("          else {");
			NESTout.println("            if (tempX-stx>sty-tempY) action = \"R\";");
			NESTout.println("            else action = \"T\";");
			NESTout.println("          }");
			NESTout.println("        } else {");
			NESTout.println("          if (Math.abs(tempX-stx-tempY+sty)<30) action = \"RD\";");
			NESTout.println("          else {");
			NESTout.println("            if (tempX-stx>tempY-sty) action = \"R\";");
			NESTout.println("            else action = \"D\";");
			NESTout.println("          }");
			NESTout.println("        }");
			NESTout.println("      }");
			NESTout.println("    }");
			// pgCode doubles as the frame id in the parent page, so it must equal this iframe's
			// id, IF01 to IF04.
			NESTout.println("    if (action != \"-\") parent.transAction(\"" + pgCode + "\",action,1);");
			NESTout.println("  }");
			// The drag state is cleared on every mouseup, even when no drag was started.
			NESTout.println("  isdrag = false;");
			NESTout.println("  stx = 0;");
			NESTout.println("  sty = 0;");
			NESTout.println("}");
			NESTout.println("function sendactionW() ");
			NESTout.println("{ ");
			NESTout.println("  var myWidth = parent.document.getElementById(\"" + pgCode + "\").clientWidth;");
			NESTout.println("  var parentWidth = parent.document.body.clientWidth");
			
			// sendactionW toggles width: a full-width frame collapses, any other frame expands.
			// Which of R and L expands depends on the frame's column. IF01 and IF03 normally sit
			// on the left and expand with R. In "1:3" and "1:1:1-1" IF03 sits further right and
			// expands with L.
			if (pgCode.equals("IF01") || pgCode.equals("IF03")) {
				if ((frmType.equals("1:3") || frmType.equals("1:1:1-1")) && pgCode.equals("IF03")) {
					NESTout.println("  if (parentWidth==myWidth) parent.transAction(\"" + pgCode + "\",\"R\",1);");
					NESTout.println("  else parent.transAction(\"" + pgCode + "\",\"L\",1);");
				} else {
					NESTout.println("  if (parentWidth==myWidth) parent.transAction(\"" + pgCode + "\",\"L\",1);");
					NESTout.println("  else parent.transAction(\"" + pgCode + "\",\"R\",1);");
				}
			}
			else {
				// IF02 and IF04 normally sit on the right and expand with L. In "3:1" and
				// "1-1:1:1" IF02 is at the left edge and expands with R.
				if ((frmType.equals("3:1") || frmType.equals("1-1:1:1")) && pgCode.equals("IF02")) {
					NESTout.println("  if (parentWidth==myWidth) parent.transAction(\"" + pgCode + "\",\"L\",1);");
					NESTout.println("  else parent.transAction(\"" + pgCode + "\",\"R\",1);");
				}
				else {
					NESTout.println("  if (parentWidth==myWidth) parent.transAction(\"" + pgCode + "\",\"R\",1);");
					NESTout.println("  else parent.transAction(\"" + pgCode + "\",\"L\",1);");
				}
			}
			NESTout.println("}");
			NESTout.println("function sendactionH() ");
			NESTout.println("{ ");
			NESTout.println("  var myHeight = parent.document.getElementById(\"" + pgCode + "\").clientHeight;");
			NESTout.println("  var parentHeight = parent.document.body.clientHeight; ");
			// sendactionH toggles height the same way. Top-row frames, normally IF01 and IF02,
			// expand with D and collapse with T; bottom-row frames do the reverse. IF02 in
			// "1-1:1:1" sits in the bottom row and IF03 in "1:1:1-1" in the top row, so their
			// directions swap.
			if (pgCode.equals("IF01") || pgCode.equals("IF02")) {
				if ((frmType.equals("1-1:1:1") && pgCode.equals("IF02"))) {
					// A frame counts as full height when the parent body is exactly one pixel
					// taller, matching the myHeight-1 set by transAction: body 900, frame 899.
					// IF02 in "1-1:1:1" sits in the bottom row, so from full height it collapses
					// with D instead of T.
					NESTout.println("  if (parentHeight==myHeight+1) parent.transAction(\"" + pgCode + "\",'D',1);");
					NESTout.println("  else parent.transAction(\"" + pgCode + "\",'T',1);");
				}
				else {
					NESTout.println("  if (parentHeight==myHeight+1) parent.transAction(\"" + pgCode + "\",'T',1);");
					NESTout.println("  else parent.transAction(\"" + pgCode + "\",'D',1);");
				}
			}
			else {
				if (frmType.equals("1:1:1-1") && pgCode.equals("IF03")) {
					NESTout.println("  if (parentHeight==myHeight+1) parent.transAction(\"" + pgCode + "\",'T',1);");
					NESTout.println("  else parent.transAction(\"" + pgCode + "\",'D',1);");
				}
				else {
					NESTout.println("  if (parentHeight==myHeight+1) parent.transAction(\"" + pgCode + "\",'D',1);");
					NESTout.println("  else parent.transAction(\"" + pgCode + "\",'T',1);");
				}
			}

			NESTout.println("}");
			NESTout.println("function sendaction(action) ");
			NESTout.println("{ ");
			// Explicit moves from buttons in the frame page go through here with type 1, the same
			// as drags.
			NESTout.println("parent.transAction(\"" + pgCode + "\",action,1);");
			NESTout.println("}");
			NESTout.println("function DashBoardSaveSubmit() ");
			NESTout.println("{ ");
			// Saving is always handled by the host page, which owns DashBoardForm.
			NESTout.println("parent.DashBoardSaveSubmit();");
			NESTout.println("}");
			// Any script error in a frame page schedules a reload of that frame four seconds
			// later.
			NESTout.println("window.onerror=function(){ ");
			NESTout.println("var a01 = window.setTimeout(\"window.location.reload();\",4000); ");
			NESTout.println("}");
			NESTout.println("document.onmousedown=setdocmovement;");
			NESTout.println("document.onmouseup=unsetdocmovement;");
			NESTout.println("//-->");
			NESTout.println("</script>");
		}
		else {
			// For 'H'-prefixed targets only icon colouring is needed, and changes are forwarded to
			// the parent.
			NESTout.println("<script language=\"JavaScript1.2\">");
			NESTout.println("<!--");
			NESTout.println("function targetsImgColorize(newTarget,resTarget) { ");
			NESTout.println("  parent.targetsImgColorize(newTarget,resTarget);");
			NESTout.println("} ");
			NESTout.println("function targetImgColorize(myTarget,newTarget,resTarget) { ");
			NESTout.println("  var targetNum = myTarget.substring(3);");
			NESTout.println("  var typeTarget = myTarget.substring(0,1);");
			// Nested ids look like "HIF01", so the number starts one character later and
			// substring(4) gives "1".
			NESTout.println("  if (typeTarget == 'H') targetNum = myTarget.substring(4);");
			NESTout.println("  var win_obj = window.document.images['db_win'];");
			NESTout.println("  if (win_obj != null && win_obj != undefined) { ");
			// The icon is active only when this nested frame belongs to the frame that was chosen
			// and that frame is still selected.
			NESTout.println("    if ((myTarget == 'H' + newTarget) && (newTarget == resTarget)) win_obj.src='" + gvImgPath + "/bi_act_' + targetNum + '.png';");
			NESTout.println("    else win_obj.src='" + gvImgPath + "/bi_' + targetNum + '.png';");
			NESTout.println("  } ");
			NESTout.println("} ");
			NESTout.println("//-->");
			NESTout.println("</script>");
		}
	
	}

	/**
	 * Writes the event attributes for the page's body tag, so it must be printed inside an open
	 * body tag. It uses the same DSH and GDB mapping as DashBoardJavaScript.
	 */
	public static void DashBoardBodyDef(PrintWriter NESTout, String pgCode, boolean pBoolHdW) {
		if (pgCode.indexOf("DSH") == 0) pgCode = "BASIC";
		if (pgCode.indexOf("GDB") == 0) pgCode = "BASIC";
		// These handlers call functions written by DashBoardJavaScript for the same pgCode. The
		// host re-lays the frames and resizes the applets on load and on every window resize.
		if (pgCode.equals("BASIC")) NESTout.println(" OnLoad=\"setFrames(1);GrAppletResize();\" OnResize=\"setFrames(1);GrAppletResize();\" oncontextmenu=\"return false;\"");
		else {
			// When pBoolHdW is set, HdW runs before FindImgTargetsColorize.
			if (pBoolHdW) NESTout.println(" OnLoad=\"HdW();FindImgTargetsColorize();\" oncontextmenu=\"return false;\"");
			else NESTout.println(" OnLoad=\"FindImgTargetsColorize();\" oncontextmenu=\"return false;\"");
		}
	}

}
