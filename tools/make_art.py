# Makes the placeholder frames, buttons, splash and sounds (run once, from the project root).
import math, struct, wave
from PIL import Image, ImageDraw, ImageFont
R = 'src/main/res/'
FONT = '/usr/share/fonts/truetype/dejavu/DejaVuSans-Bold.ttf'
BG = (32, 32, 32)

def save(im, name):
    im.quantize(colors=16).save(R + 'drawable/' + name + '.png', optimize=True)

anims = [('idle', 0, 23, (70, 160, 70)), ('om_to_youlose', 0, 7, (150, 90, 40)), ('counting', 0, 25, (220, 200, 40)),
         ('opm_idle', 0, 7, (60, 140, 220)), ('openmouth', 0, 20, (40, 200, 200)), ('pointing', 0, 17, (230, 130, 30)),
         ('shuttingm', 0, 12, (150, 150, 150)), ('blood', 5, 23, (200, 20, 20)), ('youlose', 0, 76, (130, 60, 170)),
         ('youwin', 0, 75, (240, 240, 240)), ('necklace', 0, 57, (240, 110, 180))]
for name, a, b, colour in anims:
    for i in range(a, b + 1):
        im = Image.new('RGB', (32, 48), BG)
        d = i % 6
        ImageDraw.Draw(im).ellipse((6 + d, 8 + d, 26 - d, 40 - d), fill=colour)
        save(im, '%s_%03d' % (name, i))

def label(name, w, h, text, bg, fg):
    im = Image.new('RGB', (w, h), BG)
    dr = ImageDraw.Draw(im)
    dr.rounded_rectangle((0, 0, w - 1, h - 1), radius=h // 4, fill=bg)
    f = ImageFont.truetype(FONT, min(h * 2 // 5, w // 4))
    dr.text((w / 2, h / 2), text, font=f, fill=fg, anchor='mm')
    save(im, name)

label('splash', 160, 240, 'Yumm', (70, 160, 70), (255, 255, 255))
label('heyzap_button', 96, 40, 'Heyzap', (247, 148, 29), (0, 0, 0))
label('facebook_button', 96, 40, 'Facebook', (59, 89, 152), (255, 255, 255))
label('twitter_button', 96, 40, 'Twitter', (29, 161, 242), (0, 0, 0))
label('store_button', 96, 40, 'Store', (40, 90, 200), (255, 255, 255))
label('store_button_active', 96, 40, 'Store', (240, 170, 20), (0, 0, 0))

groups = [('idle', 9, 262), ('openmouth', 5, 330), ('openidle', 10, 392), ('pointing', 8, 440), ('counting', 5, 523),
          ('shuttingmouth', 8, 587), ('closemouth', 5, 659), ('win', 5, 784), ('youlose', 5, 196), ('necklace', 4, 880)]
for name, n, hz in groups:
    for k in range(1, n + 1):
        with wave.open(R + 'raw/%s_%d.wav' % (name, k), 'wb') as w:
            w.setparams((1, 2, 8000, 0, 'NONE', None))  # 16 kB/s, as initSounds' length estimate expects
            w.writeframes(b''.join(struct.pack('<h', int(8000 * math.sin(2 * math.pi * hz * t / 8000))) for t in range(2400)))
