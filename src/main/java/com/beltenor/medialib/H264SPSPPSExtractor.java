/*
 * Pulls the H.264 parameter sets (SPS and PPS) out of a codec configuration buffer. The buffer can
 * be Annex B NAL units separated by start codes, or an avcC record. extract picks the path from
 * the first three bytes, stores start-code-prefixed copies in the shared sps and pps fields, and
 * reports whether both are set. The getters, Base64 helpers and printInfo read those fields later,
 * stripping the start code where a bare payload is needed. startMain drives one instance through
 * two embedded hex dumps.
 */
package com.beltenor.medialib;

import android.annotation.SuppressLint;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/**
 * Results persist across calls: extract never clears sps or pps first, so a call that finds only
 * one of them leaves the earlier call's array in the other field.
 */
public class H264SPSPPSExtractor {

    /**
     * Last SPS found, including its leading 3- or 4-byte start code; it is public, so callers may
     * read or replace it directly.
     */
    public byte[] sps;
    /**
     * Same as sps but for the PPS; the Base64 and without-start-code helpers derive their results
     * from it on each call.
     */
    public byte[] pps;

    /**
     * 提取 SPS 和 PPS
     */
    public boolean extract(byte[] data) {
        // Fewer than four bytes can't hold a 4-byte start code. After this check, the Annex B
        // branch is taken when bytes 0 and 1 are zero and byte 2 is 0 or 1, and anything else
        // falls through to the avcC parser.
        if (data == null || data.length < 4) return false;

        // AnnexB 格式：00 00 01 或 00 00 00 01
        if ((data[0] == 0x00 && data[1] == 0x00 && (data[2] == 0x01 || data[2] == 0x00))) {
            // Offset of each start code's first byte; it marks where a NAL copy begins and where
            // the previous NAL ends.
            List<Integer> startPositions = new ArrayList<>();
            List<Integer> nalStart = new ArrayList<>();
            // Stopping at length - 3 keeps i + 3 in range, so a start code beginning in the last
            // three bytes is not recorded.
            for (int i = 0; i < data.length - 3; i++) {
                // The 4-byte form is tested first. At 00 00 00 01 the 3-byte test would only match
                // one byte later, and the leading zero would then be left in the previous NAL.
                if (data[i] == 0x00 && data[i + 1] == 0x00 && data[i + 2] == 0x00 && data[i + 3] == 0x01) {
                    startPositions.add(i);
                    nalStart.add(i + 4);
                    // Together with the loop's i++, this jumps to the header byte, so the code's
                    // zeros aren't matched again; a code at 0 resumes the scan at 4.
                    i += 3;
                }
                else if (data[i] == 0x00 && data[i + 1] == 0x00 && data[i + 2] == 0x01) {
                    startPositions.add(i);
                    nalStart.add(i + 3);
                    i += 2;
                }
            }

            // One start code each is needed for an SPS and a PPS.
            if (nalStart.size() < 2) return false; // 至少得有SPS/PPS两个NAL

            for (int i = 0; i < nalStart.size(); i++) {
                int nalIndex = nalStart.get(i);
                // A start code ending exactly at the buffer end gives an index equal to
                // data.length, with no header byte to read.
                if (nalIndex >= data.length) continue;

                // The low five bits of the NAL header are nal_unit_type; in H.264, 7 is SPS and 8
                // is PPS.
                int nalType = data[nalIndex] & 0x1F;
                // A NAL runs up to the next start code or the buffer end. For 00 00 00 00 01, the
                // scan matches 00 00 00 01 one byte in, so the first zero stays at the tail of the
                // previous NAL.
                int nalEnd = (i + 1 < startPositions.size()) ? startPositions.get(i + 1) : data.length;
                // Length is measured from the start code, not the header, so the copy keeps its
                // prefix; a start at 10 with the next start at 30 gives 20 bytes.
                int nalLen = nalEnd - startPositions.get(i);

                byte[] nalData = new byte[nalLen];
                System.arraycopy(data, startPositions.get(i), nalData, 0, nalLen);

                // A later SPS or PPS overwrites an earlier one, so with duplicates the last wins;
                // other NAL types are copied and then dropped.
                if (nalType == 7) sps = nalData;
                else if (nalType == 8) pps = nalData;
            }
            return sps != null && pps != null;
        }

        //AVCC 格式（avcC 扩展数据）
        if (data.length < 7) return false;
        // Six bytes are read unconditionally below. The seventh is the PPS count when no SPS entry
        // follows, which makes seven the smallest parseable record.
        try {
            int offset = 0;
            // The five fixed avcC bytes are read in order to move offset to 5, where the SPS-count
            // byte sits.
            int configVersion = data[offset++] & 0xFF;
            int profile = data[offset++] & 0xFF;
            int compatibility = data[offset++] & 0xFF;
            int level = data[offset++] & 0xFF;
            int lengthSizeMinusOne = data[offset++] & 0xFF;
            // Only the low five bits hold the SPS count, so at most 31 entries are read.
            int numSps = data[offset++] & 0x1F;

            // 读取 SPS
            for (int i = 0; i < numSps; i++) {
                // Stops when the two-byte length field itself would run past the end.
                if (offset + 2 > data.length) break;
                // Big-endian 16-bit length: bytes 01 2C give 300.
                int spsLen = ((data[offset++] & 0xFF) << 8) | (data[offset++] & 0xFF);
                // An entry whose length overruns the buffer is not stored, and offset stays just
                // after its length field.
                if (offset + spsLen <= data.length) {
                    // The 00 00 00 01 prefix gives sps the same form as the Annex B path. An
                    // spsLen of 10 gives a 14-byte array, and each stored entry replaces the
                    // previous one.
                    sps = new byte[4 + spsLen];
                    sps[0] = 0x00; sps[1] = 0x00; sps[2] = 0x00; sps[3] = 0x01;
                    System.arraycopy(data, offset, sps, 4, spsLen);
                    offset += spsLen;
                }
            }

            // With no byte left for the PPS count this returns false, and any SPS already stored
            // stays in the field.
            if (offset >= data.length) return false;
            // Unlike the SPS count, the PPS count uses all eight bits, allowing up to 255 entries.
            int numPps = data[offset++] & 0xFF;

            // 读取 PPS
            for (int i = 0; i < numPps; i++) {
                // Same bounds rules as the SPS loop; only the last complete PPS entry survives.
                if (offset + 2 > data.length) break;
                int ppsLen = ((data[offset++] & 0xFF) << 8) | (data[offset++] & 0xFF);
                if (offset + ppsLen <= data.length) {
                    pps = new byte[4 + ppsLen];
                    pps[0] = 0x00; pps[1] = 0x00; pps[2] = 0x00; pps[3] = 0x01;
                    System.arraycopy(data, offset, pps, 4, ppsLen);
                    offset += ppsLen;
                }
            }

            return sps != null && pps != null;
        } catch (Exception e) {
            // Any runtime failure, such as an index error, is printed and turned into false;
            // fields set before the failure keep their values.
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Both getters return the field itself, prefix included.
     */
    public byte[] getSPS() { return sps; }
    public byte[] getPPS() { return pps; }

    /**
     * 返回 SPS 的 Base64
     */
    @SuppressLint("NewApi")
    public String getSPSBase64() {
        // Encodes the bare NAL bytes, start code removed, with the standard padded Base64
        // alphabet; returns null when no SPS is held.
        byte[] data = getSPSWithoutStartCode();
        return (data != null) ? Base64.getEncoder().encodeToString(data) : null;
    }
    /**
     * 返回 PPS 的 Base64
     */
    @SuppressLint("NewApi")
    public String getPPSBase64() {
        // Mirrors getSPSBase64 for pps; the annotation silences Android lint's NewApi check on
        // java.util.Base64.
        byte[] data = getPPSWithoutStartCode();
        return (data != null) ? Base64.getEncoder().encodeToString(data) : null;
    }

    /**
     * Returns 4 for a leading 00 00 00 01, 3 for 00 00 01, and 0 otherwise. The length guards let
     * short arrays return 0 instead of throwing, but a null array throws.
     */
    public static int startCodeLength(byte[] data) {
        if (data.length >= 4 && data[0] == 0 && data[1] == 0 && data[2] == 0 && data[3] == 1) return 4;
        if (data.length >= 3 && data[0] == 0 && data[1] == 0 && data[2] == 1) return 3;
        return 0;
    }

    public byte[] getSPSWithoutStartCode() {
        if (sps == null) return null;
        int offset = startCodeLength(sps);
        // With no recognised prefix, the field itself is returned, so writes to the result change
        // sps.
        if (offset == 0) return sps;
        // A 14-byte sps with a 4-byte code yields a new 10-byte array.
        byte[] result = new byte[sps.length - offset];
        System.arraycopy(sps, offset, result, 0, result.length);
        return result;
    }

     public byte[] getPPSWithoutStartCode() {
        if (pps == null) return null;
        int offset = startCodeLength(pps);
        if (offset == 0) return pps;
        byte[] result = new byte[pps.length - offset];
        System.arraycopy(pps, offset, result, 0, result.length);
        return result;
    }

    /**
     * Skips any field that is null. For each present one it prints the length including the start
     * code, the first bytes in hex, and the Base64 of the payload without the start code.
     */
    public void printInfo() {
        System.out.println("H264SPSPPSExtractor=== H.264 SPS/PPS 提取结果 ===");
        if (sps != null) {
            System.out.println("H264SPSPPSExtractorSPS 长度: " + sps.length + " 字节");
            System.out.print("H264SPSPPSExtractorSPS (hex): ");
            // Math.min caps the dump at 20 bytes and keeps arrays shorter than that in range.
            for (int i = 0; i < Math.min(20, sps.length); i++) {
                System.out.printf("H264SPSPPSExtractor%02X ", sps[i]);
            }
            System.out.println();
            System.out.println("H264SPSPPSExtractorSPS Base64: " + getSPSBase64());
        }
        if (pps != null) {
            System.out.println("H264SPSPPSExtractor\nPPS 长度: " + pps.length + " 字节");
            System.out.print("H264SPSPPSExtractorPPS (hex): ");
            for (int i = 0; i < Math.min(20, pps.length); i++) {
                System.out.printf("H264SPSPPSExtractor%02X ", pps[i]);
            }
            System.out.println();
            System.out.println("H264SPSPPSExtractorPPS Base64: " + getPPSBase64());
        }
    }

    /**
     * Turns each pair of hex digits into one byte, high digit first, so "0A1F" gives 0x0A, 0x1F;
     * upper and lower case are both accepted.
     */
    public static byte[] hexStringToByteArray(String s) {
        int len = s.length();
        // An odd-length string makes the last charAt(i + 1) throw StringIndexOutOfBoundsException.
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            // Character.digit returns -1 for a non-hex character, and that value is folded into
            // the byte instead of raising an error.
            data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4) + Character.digit(s.charAt(i + 1), 16));
        }
        return data;
    }

    /**
     * Feeds two embedded hex dumps to one shared instance and prints either the parsed fields or a
     * failure line.
     */
    public static void startMain() {
        H264SPSPPSExtractor extractor = new H264SPSPPSExtractor();
        //第一种数据 AnnexB
        System.out.println("H264SPSPPSExtractor========== 测试第一种数据 (AnnexB) ==========");
        String hex = "000000016742001F8D8D603C0113F2C2000007D20003A980080000000168CA43C800000000000000000000016742001F8D8D603C0113F2C2000007D20003A98008000000000000000000000168CA43C80000000165888000400000C70A628001FFFE553F1C00C7000237CFBB5F7B9FB4FFAF77CFBB47F6FFFFBDCFBFAF77DF3EFD7DEEF57CF854ADE7C487A3B3E243D183118BDE7D68EDF7DEE7DDA7C568F9F103F8F9F7F4F8ADAF77B9F769F7E84F7FFEDFB5EEF73F69F7EBEF77DF7CFDA7FD7DF7BBE13D78F77FFEF7CFAD5F1FFFFA7EFBDC7FA7FFF9FF5F3EED7CFABC2785CA0FF8113DE7BFFE8ECF893E8ECF85C0A01A63019F127A3B3F7BE7D5E7D7F78B9F579F579F5A9F57BD4FABDF7ABEFBDDF3EED78ACF8ADA7C43DA7C568F9F147E9F15B4FBB5EE7FD7CFADEF53EAF3EB51FA810BF2DF5FFFFFBEF77BBE7DFD7B9F76BEF77DF1FFFFF085C3DEF3EED7DF7C47D574F5C9C9D723C7E093DAEE02157E669FFFFC8B4F5D3C9D71DFFF7FA7AE4EFBE45932E88C659A564CBA4E9EBBE4593934C9C20BFD7FE4E4E4E4E4DC8F5D74F5C9C9D70B7FFB7FAE3BDFAEBA5AE13FFB2FFBC7FFFC63BF5C25AFFFE68EA9EB9393BE4E9EB75D2D3AA75338F204B338BA3B36AF3F7B5AD53A9BBD733EABA7AE9EB93BEFAEB74EE6DDA6CBDA6C56D3397F53A69E9DCDBF49D74F5D3AAE45B5A5A5A5A775D75D75D77C8B22C7AAB7FFFD736AF27271EAD7FFC7BB19391E47B5B593843CE93FFF23C9C9C8B23C21FFFE9E105FFFE5534F5C76633FEC41B9C9FF276AA2349D2632CC9974474A93CDABCFEA4593915A11D326B23C8B23C9B9391E4E9EBAEF93A5A7A7AE963B095AE9FFE04BE79E81AB3DFC9CAEF54F5DF7C7FFD97FD74F5D74AA67BCCEAF338B9BCCE2E4F3EB7BD48F5D3D3CDEA9EBA7AE9EB93BEFADCDBB56E9DD38ACCEED338ADA7DDA6DDA6FD5C9537AA79B5793AE47BEBAE6DDA969E9E96D6D645AEF93BE479B5BC9C8B2723C8F23C27FF2FFFBD3D3C9DAD3C8B22D3C9DBC9D3D77DF22C28FFFCDFE9A14C659FBFFF744632CD2B265D4F5A887BC47649C476447724E4E45938434FFE3C93FE4E9E4E459391E4E4E9E9EBAEDFDF5D3D3D75D75CDFAB93B7AE9CDD3A99C5E8C66717476F8FD637A7FFF91E23BD3D3D74F377AEBA7AEBAEB75D3D733BB4DBB53BA774EE9DD3C9DF5D3AA7AE9EBAEBAE9EBA774F5D75D7275D75D3CDABC9C9CCFEAE3D7FF8DF7E4EB91E479169E3FFE5AFCD525322C9C8F4F4F4F23D75CDDAFB550861650FD1D98C77FC4636AE88CBAE88CBA9511E9D5AC9C8B0A6D7FFC78CBA664E4E4E4D3274F2722C9C9D3DF27276B4F1D809DAA8F5B84C18DBFFF4F5D733DE96BA5A5A7A7AE3BFFFE1FA2C24A0073EDAD269704DD87B22B8B9FFF523CCEB533AD2CCE2E8ED3A9FDEB99EF37EAE9E9E9E9EB57D3D77DF5CDDAB9B76A774EE677F4CAED4AE67F575CDEA6557AE9EB523D75D6EB74F5D3D3D75D75C7E04BEC0FF17F048F0D2412F185FFF2793AE677F4D8BA3B11D92727276FA7B59164E479169E4E4EB8FFFFDFD3C9C9D3D75D77DAC21A5C21E6D98636FFF2636A21434C2696232EA549DB3F793938434E3C65FFFE10FDFFFC8B11DC93A79393843F8DF7FFC9D3C9D3DF4F5D3D74F5A8FFFFFC7B93D71DAFF4FFC9C9D3D3D71FFD95FFED69667BCCE27DE6717A799D5EFAE9E9EBA7A7A7A75275C8F5D75D74EEB74EE67769B76A774F3768E5FE3445FFE96969D53CDABDF276F4B4EEB9BB56EB99ED5D74F5D7275D6E7DFD1EBFFF865F75A9393A75274F22C9C8B23C8B2722C9C9C8F22C20BE9FFF8FC78B8E1C6281DEEFFFE9E3D7FB7FF4D53D75C77EBFFE458436FFFD7BCDC429752C4634A9527B5939393938FE6FFFFC8EE4E4E4E9E9ED61071889091E151B342AFFFFB5A7A7AE9EBA79393B7BEFAEBA7A7AEBAE3B5FB3FFD3A99D7799C5DE7D5EBAE9E9EBA7A756F4F5D74F7DF7D74F36ED36ED4EE9DDBBA776F5D77CCF7A554F5D74F5D2CCAED6AED6D69E9EBA5A5722D75B9BFA6576B59B57938434F225FFF93AEBA7AE964793916479391E45A793B793A5BE47AEBAEFB588EE88DB624C3B40469314F6B2722C9D727274EAB91E45A7B775D3D3C77FFF65D74B4F5C9D3D75D75D74F5D75D74F33AD2CCEB3D3D3D3D3D3D74F33DE9E9EBAE9EBAEB9B76ADD3BA7733BB4DBB4CF6AE9EBAE6D5EDD574F5C9DBDEE7DDAFAE6DDA45B7BEFBEBBEF9BFA6DDA6DFD3ADAB9393939391E4591E4E4593B591647916459393AE458FD3FF19FE99C5FB7939169EBAEBBE4DB261DA0232EB111B6C53DAC9C9C9C9C9B88EE48B5D3C8F4F5D3D3D76F7DAD2D2D3D75D75D74F5D75CDDE6757A754F4EA9E9E9E9EB533AD574EA9EBAE9EBAEB74F3769B769B76A774F4EE4DD3D75D3D3CDABDADAD3D6E65B52D2B9D7EA5B5B5BEFB5A5A5995FD3ABB4EAFE995DA75F577C9C9C9C9C9D723C9C8B4F5C9C8B082FFFDB994C8F22C8B23C8B8FFDAFFF1EBFFFD391E45B5A5A7A58436FEFFF8FC041AA3F66C06A8CBFFFE12CEA3FFFB6C443B6D23D6A4E479393939388777841FFFE37DF274F22D3D3C8F5D3D75D7377A5AEBAEBAE3DFFC21B36FF8530083492AEEC22059B7A6FFFEADEF533AD53CCEB7A791E9E9E9EDE6EF4F377A5A7AEBB7BEF9BB56E9DD3BA774F4F4F5D3D736AF5A99D5EBAEBA7736ED7D6E6ED4EEFBEFB7B5B5A5995DA67769B7F4DBB4DFA6DDABAE9E4E4591E4588FD22C9C8F22C9DAC8948F6B2722C9C8B6F7D2C9D3DF22DADAC9B614C34C27F3477FEE88DB4ACCE7ED1CFFF3D7F9164E459393A752726E9E10F8F197FFF4F4F4F4F7DADADAD2D3CDEA9548B5DF4F4F22D75D3CCEB64CF7A791ED";
            // Which branch extract takes depends only on the first three decoded bytes.
            if (extractor.extract(hexStringToByteArray(hex))) {
                extractor.printInfo();
            } else {
                System.out.println("H264SPSPPSExtractor提取失败");
            }
       //第二种数据 AVCC  
        System.out.println("H264SPSPPSExtractor========== 测试第二种数据 (AVCC) ==========");
        // Parsed by the same extractor, so if this buffer lacks an SPS or PPS, the one left by the
        // first test is still held and printed.
        String avcHex = "00000001091000000001674D402895A01E0089F96100000303E80000EA600F1C2AA00000000168EE3C800000000165B802011FFA51061FFDAC23ADC981D546EB4331141AFBB2A8A66644CFAF8282A35B965FC59C492215D582F007F6DB9389F26C3B82A6C44D481133C00393534F931C380411C771461F672C7983610C53F5C2204A4399FFD639B81C0E3CCD13F6B5DA976CBBD7BCE5757BCB555A221014749A05642EFB9EF924C658E193E03C2B6656C5D573C3931261E58B6787E7E2F2F1B49BEA7069DCDC2F2319422EE0D1DE32E7A972CF3276D6A727825E4D9AA5A2B2D77FE07B8692F575CA468E98C133B1FB9B119E01DD4B3B7A3294BFFDA7A96C64D7D7F97E4A06CFAA745A71F8DEEC06460A4D80BC0757ED898303A8A82A0C19EE950F3C570905C8848AE2D365A24464DD7B1C49BA9E97E3EDEB0C6EF6114E3B90CEB60146B78AF6C3B85FB99D979A0B6C4E8043F3A6B7FF40071A41E794325BB1420A27FBFC3020E940D74657F2CFC8963D5BCE9211A44D5FA6625F7C9C831966DC9B493BD910AA5EC1404E40F22930329E9CFF2495C0DC4FE8B43E2EA3A88D5E076888861386FAB008B6D3870AC96C89C5B66F95D18B9DEB69B0D54CBB19CFF1B92F669795B1D8529763D9C6AD943DA20C551D7113A829B8475CD6EA89D5B388ED0AC8BC93A080F3B8FD061CBDDB946AC81660F56397C73A7D4AD415EC0783D5207CF482AC9FBA41867E418558BE741DE88DB3A8E79777CB2C1C5A53DC2C0C5A72AC7632F597B5FBCE2940F0DAECE78AC93F6BACD4FA3E260D18F899EF944B855C2C1A5F42484EEB5B4CD94EBADA19110907B78ED9B1F2CB2094D07DDFE32F4F71C65F9CE088049C0F12B16505532162A02B6B171B775258BB546B0B167C2FE80BC7541E92297AE79C29BC583B22881E1FF6BA656C468032FAAB1BB7C30A2A39A7B45F7A65E51C3329C69C812139925DA52BF1EFC336F79E7E8FFA5C4BEAA748754EF8544658B3F0375D9C4A81D326B85CEF08A196C2ECCF9C86E859C868275110C1D58BC360374051A7D17EB6D24A3BE9FD89DF40B1346F6A7BC1ED22D030039F05CBBE7CA3648B0991DAF5716C716356B4981E76A776D306B487D3327F48F51DFF6F013E97E73FCD35E3E8E0752C946CC3D2B66C9B8BFA7062E40EAEE26DDEE9671C5A6F8E1A06C27155369AC839AC4240C72C4038A9EB99C7FFEEF431A39AB625925C859A2350BD4C520EB10500302C14F5627188BA3DADD3041098CA06F35C2AD24EC9B7D1DE9E673571E446C71A22E41F937A851B939DB7CD68C2574DF6492C0ECB70FCF34C61A4D9CA13C4B3EE137D4EC4AE482D7AC28E83622AB17FD427FE26AC674A964532BE816448C747939564A2C4C2B5F01E4C0F3A93A5AF98C07503CA8ED92DA5B7A37CF10C1A7B50D5995DB47A864665BBF42C0010C0EAAD68D8FCBF9AC01641B41B48DE603D1A8A156A0EA90F8C522FCC000C8FC79715528890DD77EC4CE6B6A8C76E0C3C8EC3F9E0C0023AB505AEA13854D05234B1CBA61DF37AC2BC3CB8A9DEC04023F839379E80C825223FC024697CB1543B63CEE60DBBFDB8BF0FD89B22BCDB169CBAA3550BCDCCD9F9D9ABA8F65089EFDE13D44DBA8742569B8054C90906BAF48304241BCADCA8F5C63D026512A084ECEA5B5125091D90C77ADD23FCF99303232FE2A0D00EF716069159E4CE008C617F7EE21EBBC2B519F20FDCC43CAD42388D7EAD7A3300CBCFFFF46CF7DB9B64AEB0BBE338769DEF11D31920E1D880ACD4EAAE35F1DB64962778222FD09E89E082205FE8142FCE032312C3B89B77C5561403198683ADDFDA5068943FB695BF8103FBD67393F72C127EFF64BFEFFB6AB3DE5C3B3978D3A54507E717EDD9CA498C03E4DB63467D8C3EC9A274DF00B4F1E6E23756876F3F8082936EC7CF1C5AF066C0B2CDAAC19A7D90D07CB62F4E2CCFE5C19362C2C9417E5EC97E9F64666220C1004E15E3B91930DCFE4C0E20DA8E0B0EF76A016BE5C0B9B6E1B5F7A6599F67C221E1CAAB5EF1D3B7FFA2307A79FF727430F323A523CCA6A91301194CDBF070B3B233A2EA6906B0177752F07752728C98F1D2C23F434013595A0F9E780342A1BF2FF82977C056711C1A7BB4F5C8E90AC4D932EE5D80E7EE9F8EEE67F7B6FD52FF9733CC3B7C5E1B144EFD2D3794EC477FE9645B2FE9698B21CA5D4A12ED8BCFD35FC64FEDD50A2148C4767F38B9AC6E5B8841181F45DFDBD6BBF4D3A2671BA0C76F73CFC3C3F96127AFBF6955A24AC83A1C233502BFDA38D1BA5BA7ECFBAB7CD4758472BBF30402EE4BA6C7B53163B5F73E8D7A620955D8D217C594B2DBFE87B5B6884364886FF01C633CA8667B82EA5EE5815370D77F816555A0676B8716282941CE62B95A416B933FE23B46BF42B7D2FDBACBEBD949C7EF6215E07B9D45B28446A05BFF386EFE8AD69FD4B0D860CDDA6ACF1132C43F2209B140D96CB1BFDC910FEFA916AC6BF71B005B7E084D40BA5E017F40F14B378D8BC7C16EE9B6D83BEFE5321FA9B7ED319433248E225BCC458F626C00E9527F02470F89DB078F41BEFC0B94ADC2D843321827975E97BEC86913D0AD30824819DBADA974213230D7F2A2268D1ABA47E0C4BA3BC52A3D2D14642D8500A5E36CEA67DD30A8D5E5768AAD5D5D0AE6EFBC2452146B021E88C0D913753945C4346A2005B131D846C61AD0207F7F73DF34627411C8862671C48CC1DE98C4453B8DF5CE75B1743D088ADE1C2B5D8C858EA9694EE7FFFBC8D0EC1FF49D40889D212A8540B78C3284D1B24301920693335E2D1AC0EB2F23AD8D2573D81468D6BB6B91179FC8CF18BA46226996E5FF90794985EA0000030000";

        if (extractor.extract(hexStringToByteArray(avcHex))) {
            extractor.printInfo();

        } else {
            System.out.println("提取失败");
        }
    }


}
